/*
 * Handles toggling the Facebook connection checkbox on the account settings screen and starts the
 * matching asynchronous flow. Ticking starts a Facebook login through the fragment's
 * facebookHelper, which FacebookLoginListener and FacebookConnectCallback carry on. Unticking asks
 * connectedServices to unlink, and FacebookDisconnectCallback handles the answer. The checkbox
 * stays disabled until one of those callbacks, or the no-password branch here, re-enables it.
 */
package wp.wattpad.ui.activities.settings;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import wp.wattpad.create.ui.dialogs.ProgressDialogFragment;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

class FacebookPreferenceChangeListener implements Preference.OnPreferenceChangeListener
{

    // Listens to the user's facebook account changing and updates it
    final CheckBoxPreference facebookPreference;
    final AccountPreferencesActivity.AccountPreferencesFragment accountActivity;

    FacebookPreferenceChangeListener(AccountPreferencesActivity.AccountPreferencesFragment h, CheckBoxPreference c) {
        accountActivity = h;
        facebookPreference = c;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Logger.log(AccountPreferencesActivity.LOG_TAG,
                LogCategory.USER_INTERACTION, "User clicked on Facebook Connect preference");

        // Disabling first prevents a second toggle while a request is in flight.
        facebookPreference.setEnabled(false);
        Boolean isPreferenceEnabled = (Boolean) newValue;
        if (isPreferenceEnabled) {
            FacebookPreferenceChangeListener listener = this;
            accountActivity.facebookHelper.logIn(9,
                    new FacebookLoginListener(listener));
        } else {
            // An account with no password is refused the disconnect: the checkbox is re-enabled
            // and a snackbar explains why, with no server call.
            if (!AccountManager.hasPassword()) {
                facebookPreference.setEnabled(true);
                if (accountActivity.getView() != null) {
                    SnackbarUtils.showSnackbar(accountActivity.getView(), R.string.cannot_log_out_facebook);
                }
                return false;
            }

            ProgressDialogFragment.newInstance("",
                    accountActivity.getString(R.string.social_networks_account_updating), true, false)
                    .show(accountActivity.getFragmentManager(), "fragment_progress_tag");
            FacebookPreferenceChangeListener listener = this;
            accountActivity.connectedServices.disconnectFacebookAccount(new FacebookDisconnectCallback(listener));
        }

        // Returning false keeps the framework from changing the checkbox; its ticked state is set
        // only by the callbacks once the server answers.
        return false;
    }
}
