/*
 * Receives the outcome of a location update on the account settings screen. On success, when
 * isActivityValid passes, it hides the progress dialog, dismisses the dialog tagged
 * fragment_change_location_tag if it is still present and confirms with a location-changed
 * snackbar. On failure it shows the server message and hides the progress dialog.
 */
package wp.wattpad.ui.activities.settings;

import androidx.fragment.app.FragmentActivity;

import wp.wattpad.profile.ProfileStoriesFetcher;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class LocationUpdateListener implements ProfileStoriesFetcher.LocationCallback {


    /**
     *  Listens to the result of updating the user's location.
     */

    final AccountPreferencesActivity.AccountPreferencesFragment accountActivity; // The fragment that we're listening on

    LocationUpdateListener(AccountPreferencesActivity.AccountPreferencesFragment h) {
        accountActivity = h;
    }

    @Override
    public void onSuccess() {
        FragmentActivity activity = accountActivity.getActivity();
        if (AccountPreferencesActivity.AccountPreferencesFragment.isActivityValid(accountActivity, activity)) {
            AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(accountActivity);
            androidx.fragment.app.DialogFragment fragment =
                    (androidx.fragment.app.DialogFragment) accountActivity.getFragmentManager().findFragmentByTag("fragment_change_location_tag");
            // findFragmentByTag returns null when no dialog with that tag is attached, so the
            // dismissal is skipped then.
            if (fragment != null) {
                // Close the change dialog if it is still there
                fragment.dismiss();
            }

            if (accountActivity.getView() != null) {
                SnackbarUtils.showSnackbar(accountActivity.getView(), R.string.location_changed);
            }
        }
    }

    @Override
    public void onFailure(String message) {
        // The failure path makes no validity check; only the snackbar depends on the view
        // existing.
        if (accountActivity.getView() != null) {
            SnackbarUtils.showSnackbar(accountActivity.getView(), message);
        }
        AccountPreferencesActivity.AccountPreferencesFragment.hideProgressDialog(accountActivity);
    }
}
