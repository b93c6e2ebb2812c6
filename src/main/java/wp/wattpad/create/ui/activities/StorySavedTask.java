package wp.wattpad.create.ui.activities;

import wp.wattpad.create.publishing.MyStoryUtils;

/**
 * The story is stored: the writer confirms in the publish dialog, then the part is published
 * (PartUploadCallback hears the outcome).
 */
class StorySavedTask implements Runnable {
    final SaveStoryCallback owner;

    StorySavedTask(SaveStoryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WriteActivity activity = owner.activity;
        if (activity.isDestroyed()) {
            return;
        }
        MyStoryUtils.showPublishDialog(activity, activity.story,
                publishable -> activity.partTextService.publishPart(owner.part, new PartUploadCallback(activity)));
    }
}
