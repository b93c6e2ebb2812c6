/*
 * Handles the outcome of a Facebook login started from VerifyAccountActivity. A successful login
 * leads to linking the account only when both the stored Facebook name and the session's access
 * token are non-empty. The link request then runs behind a progress dialog and reports back
 * through FacebookConnectCallback. Any other outcome shows a connect-failed snackbar if the
 * activity is still valid.
 */
package wp.wattpad.authenticate.ui.activities;

import android.text.TextUtils;

import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.social.FacebookHelper;
import wp.wpbeta.R;

class FacebookConnectListener implements FacebookHelper.LoginListener {
    final VerifyAccountActivity activity;

    FacebookConnectListener(VerifyAccountActivity verifyAccountActivity) {
        this.activity = verifyAccountActivity;
    }

    @Override
    public void onLoginSuccess() {
        String facebookName = AccountManager.getFacebookName();
        String facebookToken = this.activity.facebookSession.getAccessToken();
        // An empty name or an empty token falls through to the failure snackbar instead of sending
        // a request.
        if (!TextUtils.isEmpty(facebookName) && !TextUtils.isEmpty(facebookToken)) {
            VerifyAccountActivity.showProgressDialog(this.activity, this.activity.getString(R.string.social_networks_account_updating));
            this.activity.socialAccountManager.connectFacebookAccount(facebookName, facebookToken, new FacebookConnectCallback(this));
        } else if (this.activity.isActivityStateValid()) {
            SnackbarUtils.showSnackbar(this.activity, R.string.facebook_account_connect_failed);
        }
    }

    @Override
    public void onLoginFailure() {
        if (this.activity.isActivityStateValid()) {
            SnackbarUtils.showSnackbar(this.activity, R.string.facebook_account_connect_failed);
        }
    }
}
