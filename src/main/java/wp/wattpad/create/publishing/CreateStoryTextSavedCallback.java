package wp.wattpad.create.publishing;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Hears that the first part's text of a new story is written and tells the caller on the UI
 * thread. A failed write is logged; the story stays stored and its text goes with a later save.
 */
class CreateStoryTextSavedCallback implements MyWorksManager.SaveCallback {
    final CreateStoryTask task;

    CreateStoryTextSavedCallback(CreateStoryTask task) {
        this.task = task;
    }

    @Override
    public void onPartSaved() {
        done();
    }

    @Override
    public void onPartSaveError(String error) {
        Logger.warn(MyWorksManager.TAG, LogCategory.MANAGER, "Failed to save the first part's text of story " + task.story.getId() + ": " + error);
        done();
    }

    private void done() {
        if (task.callback != null) {
            ThreadUtils.runOnUiThread(task.callback);
        }
    }
}
