package wp.wattpad.authenticate.ui.activities;

import wp.wattpad.AppState;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wpbeta.R;

class EmailChangeListener implements AccountManager.EmailChangeCallback {
    final VerifyAccountActivity activity;
    /**
     * This is the address shown in the success snackbar. The string passed to onEmailChanged is
     * not used.
     */
    final String email;

    EmailChangeListener(VerifyAccountActivity verifyAccountActivity, String str) {
        this.activity = verifyAccountActivity;
        this.email = str;
    }

    @Override
    public void onEmailChanged(String str) {
        if (this.activity.isActivityStateValid()) {
            if (this.activity.accountView != null) {
                this.activity.accountView.refresh();
            }
            SnackbarUtils.showSnackbar(this.activity, this.activity.getString(R.string.email_changed_to, this.email));
        }
        // Clears the registered callback even when the activity is no longer valid. onError does
        // not clear it, so the callback stays registered after an error.
        AppState.getAppComponent().accountManager().setEmailChangeCallback((AccountManager.EmailChangeCallback) null);
    }

    @Override
    public void onError(String str) {
        if (this.activity.isActivityStateValid()) {
            ToastUtils.showToast(str);
        }
    }
}
