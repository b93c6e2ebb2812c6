/*
 * Receives the result of an email-change request for VerifyAccountActivity and updates its screen.
 * On success it closes the progress dialog, refreshes the account view and confirms the new
 * address; on error it closes the dialog and shows the message.
 */
package wp.wattpad.authenticate.ui.activities;

import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wpbeta.R;

class EmailChangeListener implements AccountManager.AccountCallback {
    final VerifyAccountActivity activity;
    final String email;

    EmailChangeListener(VerifyAccountActivity verifyAccountActivity, String str) {
        this.activity = verifyAccountActivity;
        this.email = str;
    }

    @Override
    public void onEmailChanged(String str) {
        // The snackbar quotes the address given at construction, not the callback's argument, and
        // nothing is shown once the activity is no longer in a valid state.
        if (this.activity.isActivityStateValid()) {
            VerifyAccountActivity.hideProgressDialog(this.activity);
            if (this.activity.accountView != null) {
                this.activity.accountView.refresh();
            }
            SnackbarUtils.showSnackbar(this.activity, this.activity.getString(R.string.email_changed_to, this.email));
        }
    }

    @Override
    public void onError(String str) {
        if (this.activity.isActivityStateValid()) {
            VerifyAccountActivity.hideProgressDialog(this.activity);
            ToastUtils.showToast(str);
        }
    }
}
