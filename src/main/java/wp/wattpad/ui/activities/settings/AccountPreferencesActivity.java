package wp.wattpad.ui.activities.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;

import wp.wattpad.AppState;
import wp.wattpad.ui.activities.base.WattpadPreferenceActivity;
import wp.wattpad.util.account.ConnectedServicesManager;
import wp.wattpad.util.social.FacebookHelper;
import wp.wpbeta.R;

/**
 * The account settings: the social networks connected to the account.
 */
public class AccountPreferencesActivity extends WattpadPreferenceActivity {
    static final String LOG_TAG = AccountPreferencesActivity.class.getSimpleName();

    @Override
    protected WattpadPreferenceFragment createFragment() {
        return new AccountPreferencesFragment();
    }

    /**
     * The network's sign-in answers through the activity's results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof AccountPreferencesFragment) {
            ((AccountPreferencesFragment) fragment).facebookHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static class AccountPreferencesFragment extends WattpadPreferenceFragment {
        ConnectedServicesManager connectedServices;
        FacebookHelper facebookHelper;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            connectedServices = AppState.getAppComponent().connectedServicesManager();
            facebookHelper = new FacebookHelper(requireActivity());
            setPreferencesFromResource(R.xml.account_preferences, rootKey);
            CheckBoxPreference facebook = findPreference("account_facebook");
            facebook.setChecked(connectedServices.isFacebookConnected());
            updateFacebookState(this, facebook, facebook.isChecked());
            facebook.setOnPreferenceChangeListener(new FacebookPreferenceChangeListener(this, facebook));
        }

        /**
         * Results of a request may arrive after the screen is gone; then they change nothing.
         */
        static boolean isActivityValid(AccountPreferencesFragment fragment, Activity activity) {
            return activity != null && !activity.isFinishing() && fragment.isAdded();
        }

        static void hideProgressDialog(AccountPreferencesFragment fragment) {
            DialogFragment progress = (DialogFragment) fragment.getFragmentManager().findFragmentByTag("fragment_progress_tag");
            if (progress != null) {
                progress.dismiss();
            }
        }

        /**
         * A connected account shows its name.
         */
        static void updateFacebookState(AccountPreferencesFragment fragment, CheckBoxPreference preference, boolean connected) {
            preference.setSummary(connected ? fragment.connectedServices.getFacebookAccountName() : null);
        }
    }
}
