/*
 * Receives the server's answer to unlinking the Facebook account, reached through the
 * FacebookPreferenceChangeListener that started it. When isActivityValid passes, both outcomes
 * hide the progress dialog and re-enable the checkbox. Success also unticks it, records the
 * disconnected state and logs out of Facebook locally; failure shows a disconnect-failed snackbar
 * if the view exists.
 */
package wp.wattpad.ui.activities.settings;

import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.account.ConnectedServicesManager;
import wp.wattpad.util.social.FacebookHelper;
import wp.wpbeta.R;

class FacebookDisconnectCallback implements ConnectedServicesManager.DisconnectListener
{

    final FacebookPreferenceChangeListener host;

    FacebookDisconnectCallback(FacebookPreferenceChangeListener listener){ host = listener; }

    @Override
    public void onSuccess() {
        if (AccountPreferencesActivity.AccountPreferencesFragment.isActivityValid(host.accountActivity, host.accountActivity.getActivity())) {

            AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(host.accountActivity);

            host.facebookPreference.setEnabled(true);
            host.facebookPreference.setChecked(false);

            AccountPreferencesActivity.AccountPreferencesFragment.updateFacebookState(host.accountActivity, host.facebookPreference, false);
            // The local Facebook session is ended here, after the server confirms the unlink; the
            // failure path leaves it as it is.
            FacebookHelper.logOut();
        }
    }

    @Override
    public void onFailure() {
        if (AccountPreferencesActivity.AccountPreferencesFragment.isActivityValid(host.accountActivity, host.accountActivity.getActivity())) {

            AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(host.accountActivity);

            host.facebookPreference.setEnabled(true);

            if (host.accountActivity.getView() != null) {
                SnackbarUtils.showSnackbar(host.accountActivity.getView(), R.string.facebook_account_disconnect_failed);
            }
        }
    }
}
