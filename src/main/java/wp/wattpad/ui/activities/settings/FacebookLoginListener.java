/*
 * Second step of connecting Facebook, run after the Facebook login flow started by
 * FacebookPreferenceChangeListener finishes. On success it needs both the account's Facebook name
 * and the helper's access token. If either is empty it re-enables the checkbox and shows a failure
 * snackbar; otherwise it shows a progress dialog and asks connectedServices to link the account,
 * handing the result to a FacebookConnectCallback. Login failure only re-enables the checkbox.
 */
package wp.wattpad.ui.activities.settings;

import android.text.TextUtils;

import wp.wattpad.create.ui.dialogs.ProgressDialogFragment;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.social.FacebookHelper;
import wp.wpbeta.R;

class FacebookLoginListener implements FacebookHelper.LoginListener
{

    final FacebookPreferenceChangeListener host;

    FacebookLoginListener(FacebookPreferenceChangeListener a) {
        host = a;
    }

    @Override
    public void onLoginSuccess() {
        if (AccountPreferencesActivity.AccountPreferencesFragment.isActivityValid(host.accountActivity, host.accountActivity.getActivity())) {
            String facebookName = AccountManager.getFacebookName();
            String facebookToken = host.accountActivity.facebookHelper.getAccessToken();
            // Both values are sent to the server, so if either one is empty no request is made and
            // the user sees the connect-failed message.
            if(TextUtils.isEmpty(facebookName) || TextUtils.isEmpty(facebookToken)){

                // Facebook has not been connected successfully.
                host.facebookPreference.setEnabled(true);

                if (host.accountActivity.getView() != null) {
                    SnackbarUtils.showSnackbar(host.accountActivity.getView(), R.string.facebook_account_connect_failed);
                }

            } else {
                ProgressDialogFragment
                        .newInstance("", host.accountActivity.getString(R.string.social_networks_account_updating), true, false)
                        .show(host.accountActivity.getFragmentManager(), "fragment_progress_tag");


                host.accountActivity.connectedServices.connectFacebookAccount(facebookName, facebookToken, new FacebookConnectCallback(this));
            }
        }
    }

    @Override
    public void onLoginFailure() {
        if (AccountPreferencesActivity.AccountPreferencesFragment.isActivityValid(host.accountActivity, host.accountActivity.getActivity())) {
            host.facebookPreference.setEnabled(true);
        }
    }
}
