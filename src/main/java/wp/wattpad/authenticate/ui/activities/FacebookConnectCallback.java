/*
 * Receives the answer to the Facebook connect request started through FacebookConnectListener and
 * updates the VerifyAccountActivity that the listener holds. Both outcomes dismiss the progress
 * dialog found by its tag. On success the shown email is refreshed and a confirmation snackbar
 * appears. On error the server's message is shown, or a default text when that message is empty.
 */
package wp.wattpad.authenticate.ui.activities;

import android.text.TextUtils;

import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.account.ConnectedServicesManager;
import wp.wpbeta.R;

/**
 * The server's answer to connecting Facebook from VerifyAccountActivity.
 */
class FacebookConnectCallback implements ConnectedServicesManager.ConnectListener {
    final FacebookConnectListener listener;

    FacebookConnectCallback(FacebookConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        // The answer can arrive after the activity stopped being valid, and then the screen is
        // left alone.
        if (listener.activity.isActivityStateValid()) {
            VerifyAccountActivity.hideProgressDialog(listener.activity);
            listener.activity.accountView.refresh();
            SnackbarUtils.showSnackbar(listener.activity, R.string.facebook_account_connected);
        }
    }

    @Override
    public void onError(String message) {
        if (listener.activity.isActivityStateValid()) {
            VerifyAccountActivity.hideProgressDialog(listener.activity);
            SnackbarUtils.showSnackbar(listener.activity, TextUtils.isEmpty(message) ? listener.activity.getString(R.string.facebook_account_connect_failed) : message);
        }
    }
}
