/*
 * Handles the Twitter checkbox on the account screen. Any change disables the box and shows a
 * progress dialog. Checking it starts the Twitter login with REQUEST_TWITTER and a
 * TwitterLoginListener. Unchecking it asks ConnectedServicesManager to disconnect. That listener
 * returns early if the fragment is no longer valid; otherwise it hides the progress and re-enables
 * the box, then either unchecks the box and updates the connected state, or shows a failure
 * snackbar.
 */
package wp.wattpad.ui.activities.settings;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.account.ConnectedServicesManager;
import wp.wpbeta.R;

/**
 * Checking the Twitter box signs in to Twitter and connects the account; unchecking it
 * disconnects it. Only the callbacks change the box.
 */
class TwitterPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final AccountPreferencesActivity.AccountPreferencesFragment accountActivity;
    final CheckBoxPreference twitterPreference;

    TwitterPreferenceChangeListener(AccountPreferencesActivity.AccountPreferencesFragment fragment, CheckBoxPreference preference) {
        accountActivity = fragment;
        twitterPreference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Disabled so that no second change starts while a request is pending; the callbacks
        // enable it again.
        twitterPreference.setEnabled(false);
        AccountPreferencesActivity.AccountPreferencesFragment.showProgressDialog(accountActivity);
        // For a CheckBoxPreference, newValue is the proposed checked state as a Boolean.
        if ((Boolean) newValue) {
            accountActivity.twitterNetwork.startLogin(AccountPreferencesActivity.REQUEST_TWITTER, new TwitterLoginListener(this));
        } else {
            accountActivity.connectedServices.disconnectTwitterAccount(new ConnectedServicesManager.DisconnectListener() {
                @Override
                public void onSuccess() {
                    // The disconnect can finish after the fragment is gone, so nothing is touched
                    // then.
                    if (!AccountPreferencesActivity.AccountPreferencesFragment.isActivityValid(accountActivity, accountActivity.getActivity())) {
                        return;
                    }
                    AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(accountActivity);
                    twitterPreference.setEnabled(true);
                    twitterPreference.setChecked(false);
                    accountActivity.updateConnectedState(twitterPreference, false);
                }

                @Override
                public void onFailure() {
                    if (!AccountPreferencesActivity.AccountPreferencesFragment.isActivityValid(accountActivity, accountActivity.getActivity())) {
                        return;
                    }
                    AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(accountActivity);
                    twitterPreference.setEnabled(true);
                    // Without a view there is nowhere to attach the snackbar, so the failure is
                    // shown only by the box staying checked.
                    if (accountActivity.getView() != null) {
                        SnackbarUtils.showSnackbar(accountActivity.getView(), R.string.twitter_account_disconnect_failed);
                    }
                }
            });
        }
        // Returning false rejects the change, so the box keeps its old state until a callback sets
        // it.
        return false;
    }
}
