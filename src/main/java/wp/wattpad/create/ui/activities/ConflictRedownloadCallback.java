package wp.wattpad.create.ui.activities;

import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * After an upload conflict the server's text was downloaded over the local one; the editor then
 * shows the server's text.
 */
class ConflictRedownloadCallback implements Runnable {
    final PartSaveCallback partSaveCallback;
    final long oldSize;

    ConflictRedownloadCallback(PartSaveCallback partSaveCallback, long oldSize) {
        this.partSaveCallback = partSaveCallback;
        this.oldSize = oldSize;
    }

    @Override
    public void run() {
        WriteActivity activity = partSaveCallback.activity;
        String message = activity.getString(R.string.conflict_modified_elsewhere, activity.part.getTitle());
        ThreadUtils.runOnUiThread(new ReplaceLocalPartTask(this, activity.part.getTextFile().length(), message));
    }
}
