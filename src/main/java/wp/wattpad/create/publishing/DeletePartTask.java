package wp.wattpad.create.publishing;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Deletes either the whole story or a single part. The listener, if set, is notified on the UI
 * thread.
 */
class DeletePartTask implements Runnable {
    final MyStoryManager owner;
    final boolean deleteStory;
    final MyStory story;
    final MyPart part;
    final MyStoryManager.PartDeleteListener callback;

    DeletePartTask(MyStoryManager owner, boolean deleteStory, MyStory story, MyPart part, MyStoryManager.PartDeleteListener callback) {
        this.owner = owner;
        this.deleteStory = deleteStory;
        this.story = story;
        this.part = part;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (deleteStory) {
                owner.uploadStoryDelete(story.getId());
            } else {
                owner.deletePart(part);
            }

            if (callback != null) {
                ThreadUtils.runOnUiThread(new DeletePartSuccessTask(this));
            }
        } catch (ConnectionException cee) {
            // save error for later
            final String msg = cee.getMessage();

            // part is read here even when deleteStory is set, so it must not be null in that case
            // either.
            Logger.error(MyStoryManager.TAG, LogCategory.MANAGER, "Caught connection exception while deleting part with part id: " + part.getId() + " and error: " + msg);

            if (callback != null) {
                ThreadUtils.runOnUiThread(new DeletePartFailureTask(this, msg));
            }
        }

        // Runs after success or a ConnectionException. Any other exception skips it.
        if (deleteStory) {
            owner.uploadStoryChanges(story);
        }
    }
}
