package wp.wattpad.create.ui.activities;

import android.text.Spanned;

import wp.wattpad.create.publishing.MyWorksManager;

/** Shows the part's text from the server after a conflict, then tells the save listener why. */
class ReloadPartCallback implements MyWorksManager.TextLoadCallback {
    final ReplaceLocalPartTask task;

    ReloadPartCallback(ReplaceLocalPartTask task) {
        this.task = task;
    }

    @Override
    public void onTextLoaded(Spanned text) {
        WriteActivity activity = task.parent.partSaveCallback.activity;
        if (!activity.isDestroyed()) {
            activity.showReloadedText(text);
        }
        task.parent.partSaveCallback.listener.onSaveFailed(task.message);
    }

    @Override
    public void onTextError(String error) {
        task.parent.partSaveCallback.listener.onSaveFailed(error);
    }
}
