package wp.wattpad.share.ui;

import wp.wattpad.linking.share.ShareManager;
import wp.wattpad.share.enums.ShareMedium;

/**
 * Ends the dialog once a share is done: hides the progress, tells the dialog's listener which
 * medium was used and closes the dialog.
 */
class ShareDialogListener implements ShareManager.ShareListener {
    final ShareDialog dialog;

    ShareDialogListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShareComplete(boolean success, ShareMedium destination) {
        if (dialog.progressDialog != null) {
            dialog.progressDialog.hide();
        }
        if (success && dialog.listener != null) {
            dialog.listener.onSelected(destination);
        }
        dialog.dismiss();
    }
}
