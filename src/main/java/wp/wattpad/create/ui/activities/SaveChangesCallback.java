/*
 * Passes the same SaveChangesListener on to uploadChanges, so the outcome of the upload reaches
 * whoever started the save. A local error shows a save-failed snackbar, dismisses the progress
 * dialog and reports the error to that listener.
 */
package wp.wattpad.create.ui.activities;

import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wpbeta.R;

/**
 * Handles the local save: success moves on to the server upload, and failure goes to the listener.
 */
class SaveChangesCallback
    implements MyWorksManager.SaveCallback
{

    final WriteActivity activity;
    final WriteActivity.SaveChangesListener listener;

    SaveChangesCallback(WriteActivity writeactivity, WriteActivity.SaveChangesListener savechangeslistener)
    {
        activity = writeactivity;
        listener = savechangeslistener;
    }

    public void onPartSaved()
    {
        Logger.info(WriteActivity.LOG_TAG, "saveChanges()", LogCategory.OTHER, "Part text saved locally, will now upload to the server");
        activity.uploadChanges(false, listener);
    }

    public void onPartSaveError(String error)
    {
        Logger.error(WriteActivity.LOG_TAG, "saveChanges", LogCategory.FATAL, (new StringBuilder()).append("Failed to save changes: ").append(error).toString());
        SnackbarUtils.showSnackbar(activity.getContentView(), R.string.save_part_failed);
        // The dialog is closed before the listener runs, so the listener starts with no progress
        // dialog showing.
        activity.dismissProgressDialog();
        listener.onSaveFailed(error);
    }
}
