/*
 * Carries on a Twitter connection once the Twitter login flow, started by the host
 * TwitterPreferenceChangeListener, finishes. On success it reads the username from TwitterNetwork.
 * An empty username re-enables the checkbox and shows a failure snackbar; otherwise a progress
 * dialog is shown and connectedServices links the account, handing the answer to
 * TwitterConnectCallback. Login failure hides the progress dialog and re-enables the checkbox.
 */
package wp.wattpad.ui.activities.settings;

import android.text.TextUtils;

import wp.wattpad.create.ui.dialogs.ProgressDialogFragment;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.social.twitter.TwitterNetwork;
import wp.wpbeta.R;

class TwitterLoginListener implements SocialNetwork.LoginListener
{

    final TwitterPreferenceChangeListener host;

    TwitterLoginListener(TwitterPreferenceChangeListener a) {
        host = a;
    }

    @Override
    public void onLoginSuccess() {
        if (AccountPreferencesActivity.AccountPreferencesFragment.isActivityValid(host.accountActivity, host.accountActivity.getActivity())) {
            // The progress dialog is hidden before the name is checked, and the connect branch
            // below shows a new one for the server request.
            AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(host.accountActivity);
            String twitterName = TwitterNetwork.getUsername();
            // The handle is built before the name is checked; a username of reader becomes
            // "@reader", which is the form sent to the server.
            String twitterHandle = "@" + twitterName;
            if (TextUtils.isEmpty(twitterName)) {

                // Twitter has not been connected successfully.
                host.twitterPreference.setEnabled(true);

                // Show error
                if (host.accountActivity.getView() != null) {
                    SnackbarUtils.showSnackbar(host.accountActivity.getView(), R.string.twitter_account_connect_failed);
                }

            } else {
                ProgressDialogFragment
                        .newInstance("", host.accountActivity.getString(R.string.social_networks_account_updating), true, false)
                        .show(host.accountActivity.getFragmentManager(), "fragment_progress_tag");

                host.accountActivity.connectedServices.connectTwitterAccount(
                        twitterHandle, new TwitterConnectCallback(this));
            }
        }
    }

    @Override
    public void onLoginFailure() {
        if (AccountPreferencesActivity.AccountPreferencesFragment.isActivityValid(host.accountActivity, host.accountActivity.getActivity())) {
            AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(host.accountActivity);
            host.twitterPreference.setEnabled(true);
        }
    }
}
