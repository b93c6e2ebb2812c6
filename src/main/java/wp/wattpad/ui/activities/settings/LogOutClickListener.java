/*
 * Starts logging out when the Log Out preference is clicked. If MyWorksManager reports unsynced
 * changes, the fragment's logOut handles the whole flow. Otherwise a non-cancelable, indeterminate
 * progress dialog is shown and the account manager logs out, with a LogOutCallback that holds this
 * listener and the dialog.
 */
package wp.wattpad.ui.activities.settings;

import android.app.Dialog;
import android.app.ProgressDialog;

import androidx.preference.Preference;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

class LogOutClickListener implements Preference.OnPreferenceClickListener
{

    final RootPreferencesActivity.RootPreferencesFragment rootActivity; // the fragment that we're listening on

    LogOutClickListener(RootPreferencesActivity.RootPreferencesFragment h) {
        rootActivity = h;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Logger.log(RootPreferencesActivity.LOG_TAG,
                LogCategory.USER_INTERACTION, "User clicked on Log Out");

        // With unsynced works, logging out is left entirely to the fragment.
        if (MyWorksManager.hasUnsyncedChanges()) {
            RootPreferencesActivity.RootPreferencesFragment.logOut(rootActivity);
        } else { // show a progress dialog while logging out
            // The dialog is created here but not dismissed here; its reference is passed on to
            // LogOutCallback.
            Dialog progressDialog =
                    ProgressDialog.show(rootActivity.getActivity(), "", AppState.getContext().getString(R.string.logging_out), true, false);
            rootActivity.accountManager.logout(new LogOutCallback(this,progressDialog));
        }

        // Returning true marks the click as handled.
        return true;
    }
}
