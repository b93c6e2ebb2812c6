/*
 * Serves as both the load and the save callback: the loaded text is written through the manager
 * with this object as its save callback, so the save result comes back here and reaches the
 * saver's listener.
 */
package wp.wattpad.create.publishing;

import android.text.Spanned;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;

/** Saves the fetched text of a part that has no revision yet, and tells the saver's listener. */
class PartTextFetchCallback implements MyWorksManager.TextLoadCallback, MyWorksManager.SaveCallback {
    final RevisionSaver saver;
    final MyPart part;
    final RevisionSaver.Listener listener;

    PartTextFetchCallback(RevisionSaver saver, MyPart part, RevisionSaver.Listener listener) {
        this.saver = saver;
        this.part = part;
        this.listener = listener;
    }

    @Override
    public void onTextLoaded(Spanned text) {
        AppState.getAppComponent().myWorksManager().updatePartInDb(part, text, true, this);
    }

    /**
     * Load failures and save failures both reach the listener as a failed restore.
     */
    @Override
    public void onTextError(String error) {
        listener.onRestoreFailed(error);
    }

    @Override
    public void onPartSaved() {
        listener.onRevisionSaved(null);
    }

    @Override
    public void onPartSaveError(String error) {
        listener.onRestoreFailed(error);
    }
}
