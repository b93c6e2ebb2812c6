package wp.wattpad.ui.activities.settings;

import android.app.Dialog;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.LoginUtils;

/**
 * Closes the progress dialog (if any) once the user is logged out and opens the welcome screen.
 */
class LogOutCallback implements LoginUtils.Listener {
    final LogOutClickListener listener;
    final Dialog progressDialog;

    LogOutCallback(LogOutClickListener listener, Dialog progressDialog) {
        this.listener = listener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onLogout() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        listener.rootActivity.openWelcomeScreen();
    }

    @Override
    public void onUserUpdated(WattpadUser user) {
    }
}
