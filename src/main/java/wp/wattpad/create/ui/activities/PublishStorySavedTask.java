package wp.wattpad.create.ui.activities;

import wp.wattpad.AppState;

/**
 * Publishes the part once its story is stored; PartUploadCallback hears the outcome.
 */
class PublishStorySavedTask implements Runnable {
    final PublishStoryCallback owner;

    PublishStorySavedTask(PublishStoryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppState.getAppComponent().myWorksManager().publishPart(owner.part, new PartUploadCallback(owner.activity));
    }
}
