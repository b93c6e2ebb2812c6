/*
 * Deletes either a whole story or a single part on the server from a background thread, then
 * reports the outcome to the optional listener on the UI thread. A caught ConnectionException is
 * logged and passed to the listener as a failure message. When the whole story is deleted, the
 * story-removed notice is sent after both the success path and the caught-failure path.
 */
package wp.wattpad.create.publishing;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;

class DeletePartTask implements Runnable {
    final MyWorksManager owner;
    /**
     * Chooses the story-wide delete by story key over the single-part upload. The part is still
     * what the listener and the error log receive.
     */
    final boolean deleteStory;
    final MyStory story;
    final MyPart part;
    final MyWorksManager.PartDeleteListener callback;

    DeletePartTask(MyWorksManager owner, boolean deleteStory, MyStory story, MyPart part, MyWorksManager.PartDeleteListener callback) {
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
                MyWorksManager.uploadStoryDelete(owner, story.getKey());
            } else {
                MyWorksManager.uploadPartDelete(owner, part);
            }

            if (callback != null) {
                // The listener may be null. Its calls are posted to the UI thread, so they never
                // run on the worker thread.
                ThreadUtils.runOnUiThread(() -> callback.onPartDeleted(part));
            }
        } catch (ConnectionException cee) {
            // save error for later
            final String msg = cee.getMessage();

            Logger.error(MyWorksManager.TAG, LogCategory.MANAGER, "Caught connection exception while deleting part with part id: " + part.getId() + " and error: " + msg);

            if (callback != null) {
                ThreadUtils.runOnUiThread(() -> callback.onPartDeleteFailed(part, msg));
            }
        }

        // This runs even when the server delete threw a ConnectionException, so listeners of the
        // owner hear that the story was removed either way.
        if (deleteStory) {
            MyWorksManager.notifyStoryRemoved(owner, story);
        }
    }
}
