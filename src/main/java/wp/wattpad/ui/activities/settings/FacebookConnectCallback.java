/*
 * Receives the server's answer to linking a Facebook account and updates the Facebook checkbox on
 * the account settings screen. It reaches the fragment and the preference through the
 * FacebookLoginListener that created it and that listener's host, a
 * FacebookPreferenceChangeListener. Both outcomes act only when isActivityValid passes, and both
 * hide the progress dialog and re-enable the checkbox, which was disabled when the user toggled
 * it.
 */
package wp.wattpad.ui.activities.settings;

import android.text.TextUtils;
import android.view.View;

import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.account.ConnectedServicesManager;
import wp.wpbeta.R;

class FacebookConnectCallback implements ConnectedServicesManager.ConnectListener
{
    final FacebookLoginListener loginListener;

    FacebookConnectCallback(FacebookLoginListener listener){ loginListener = listener; }
    @Override
    public void onSuccess() {
        if (AccountPreferencesActivity.AccountPreferencesFragment.isActivityValid(loginListener.host.accountActivity, loginListener.host.accountActivity.getActivity())) {

            AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(loginListener.host.accountActivity);
            // The checkbox is ticked here, once the server confirms, because the change listener
            // returned false and left its state unchanged.
            loginListener.host.facebookPreference.setEnabled(true);
            loginListener.host.facebookPreference.setChecked(true);

            AccountPreferencesActivity.AccountPreferencesFragment.updateFacebookState(loginListener.host.accountActivity, loginListener.host.facebookPreference, true);
        }
    }

    @Override
    public void onError(String message) {
        if (AccountPreferencesActivity.AccountPreferencesFragment.isActivityValid(loginListener.host.accountActivity, loginListener.host.accountActivity.getActivity())) {

            AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(loginListener.host.accountActivity);

            loginListener.host.facebookPreference.setEnabled(true);

            View mainView = loginListener.host.accountActivity.getView();

            if (mainView != null) {
                // A null or empty message falls back to the generic Facebook connect-failed
                // string; otherwise the server's own text is shown.
                if (TextUtils.isEmpty(message)) {
                    SnackbarUtils.showSnackbar(mainView, R.string.facebook_account_connect_failed);
                } else {
                    SnackbarUtils.showSnackbar(mainView, message);
                }
            }
        }
    }
}
