/*
 * Receives the outcome of a profile-description update and tidies the account settings screen. On
 * success, once the fragment and its activity pass isActivityValid, it hides the progress dialog
 * and dismisses the change dialog found under the tag fragment_change_description_tag. On failure
 * it logs the message, hides the progress dialog and shows the message in a snackbar.
 */
package wp.wattpad.ui.activities.settings;

import androidx.fragment.app.FragmentActivity;

import wp.wattpad.profile.ProfileStoriesFetcher;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class DescriptionUpdateListener implements ProfileStoriesFetcher.DescriptionCallback {

    /**
     * Listens to the result of updating the description in the account tab.
     *
     */

    final AccountPreferencesActivity.AccountPreferencesFragment accountActivity; // The fragment that we're listening on

    DescriptionUpdateListener(AccountPreferencesActivity.AccountPreferencesFragment h) {
        accountActivity = h;
    }

    @Override
    public void onSuccess() {
        // The activity is read once and passed to the validity check, so a callback that arrives
        // after the screen is gone makes none of the UI changes below.
        FragmentActivity activity = accountActivity.getActivity();

        if (AccountPreferencesActivity.AccountPreferencesFragment.isActivityValid(accountActivity, activity)) {
            AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(accountActivity);
            androidx.fragment.app.DialogFragment fragment =
                    (androidx.fragment.app.DialogFragment) accountActivity.getFragmentManager().findFragmentByTag("fragment_change_description_tag");

            if (fragment != null) {
                // Close the change dialog if it is still there
                fragment.dismiss();
            }
        }
    }

    @Override
    public void onFailure(String message) {
        Logger.log(AccountPreferencesActivity.LOG_TAG, LogCategory.OTHER,
                "Failed to update the user description on the server: " + message);
        AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(accountActivity);
        // getView is null before the view is created or after it is destroyed; the snackbar is
        // skipped then, but the progress dialog is still hidden above.
        if (accountActivity.getView() != null) {
            SnackbarUtils.showSnackbar(accountActivity.getView(), message);
        }
    }
}
