/*
 * Receives the server's answer to linking a Twitter account and updates the Twitter checkbox on
 * the account settings screen. It reaches the fragment and the preference through the
 * TwitterLoginListener that created it and that listener's host, a
 * TwitterPreferenceChangeListener. Both outcomes act only when isActivityValid passes, hide the
 * progress dialog and re-enable the checkbox; success also ticks it and records the connected
 * state through the fragment's updateConnectedState.
 */
package wp.wattpad.ui.activities.settings;

import android.text.TextUtils;
import android.view.View;

import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.account.ConnectedServicesManager;
import wp.wpbeta.R;

class TwitterConnectCallback implements ConnectedServicesManager.ConnectListener
{

    final TwitterLoginListener loginListener;

    TwitterConnectCallback(TwitterLoginListener listener){
        loginListener = listener;
    }

    @Override
    public void onSuccess() {
        if (AccountPreferencesActivity.AccountPreferencesFragment.isActivityValid(loginListener.host.accountActivity, loginListener.host.accountActivity.getActivity())) {

            AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(loginListener.host.accountActivity);
            loginListener.host.twitterPreference.setEnabled(true);
            loginListener.host.twitterPreference.setChecked(true);

            loginListener.host.accountActivity.updateConnectedState(loginListener.host.twitterPreference, true);
        }
    }

    @Override
    public void onError(String message) {
        if (AccountPreferencesActivity.AccountPreferencesFragment.isActivityValid(loginListener.host.accountActivity, loginListener.host.accountActivity.getActivity())) {

            AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(loginListener.host.accountActivity);

            loginListener.host.twitterPreference.setEnabled(true);

            View mainView = loginListener.host.accountActivity.getView();
            if (mainView != null) {
                // A null or empty server message falls back to the generic Twitter connect-failed
                // string; otherwise the server's own text is shown.
                if (TextUtils.isEmpty(message)) {
                    SnackbarUtils.showSnackbar(mainView, R.string.twitter_account_connect_failed);
                } else {
                    SnackbarUtils.showSnackbar(mainView, message);
                }
            }
        }
    }
}
