/*
 * Builds the About settings screen from R.xml.about_preferences. It fills the version row from the
 * app's own package info and gives the ads and developer rows intents to open. The developer row's
 * visibility follows DevSettings.isEnabled(). It is set when the preferences are created and again
 * whenever WattpadPreferenceActivity.notifyPreferenceChanged sends DEV_SETTINGS to the open
 * settings screens.
 */
package wp.wattpad.ui.activities.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.preference.Preference;

import wp.wattpad.ads.AboutWattpadAdsActivity;
import wp.wattpad.dev.DevSettings;
import wp.wattpad.dev.DeveloperSettingsActivity;
import wp.wattpad.ui.activities.base.WattpadPreferenceActivity;
import wp.wpbeta.R;

/**
 * About the app: its version (tapping it unlocks the developer settings for developers), the help
 * center, the screen about ads and, once unlocked, the way to the developer settings.
 */
public class AboutPreferencesActivity extends WattpadPreferenceActivity {
    static final String LOG_TAG = AboutPreferencesActivity.class.getSimpleName();

    @Override
    protected WattpadPreferenceFragment createFragment() {
        return new AboutPreferencesFragment();
    }

    public static class AboutPreferencesFragment extends WattpadPreferenceFragment {
        private Preference devSettingsPreference;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.about_preferences, rootKey);
            Preference version = findPreference("about_version");
            // versionName is read from this app's own package, and the checked
            // NameNotFoundException only clears the summary.
            try {
                version.setSummary(requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                version.setSummary(null);
            }
            // Taps on the version row are handled by DevSettingsClickListener, which gets this
            // fragment.
            version.setOnPreferenceClickListener(new DevSettingsClickListener(this));
            findPreference("about_ads").setIntent(AboutWattpadAdsActivity.createIntent(requireContext()));
            // The row is kept in a field because onPreferenceChanged shows or hides it later,
            // after creation.
            devSettingsPreference = findPreference("about_developer_settings");
            devSettingsPreference.setIntent(new Intent(requireContext(), DeveloperSettingsActivity.class));
            devSettingsPreference.setVisible(DevSettings.isEnabled());
        }

        @Override
        protected void onPreferenceChanged(PreferenceChange change) {
            // Other changes, such as SCREEN_ORIENTATION, leave this screen as it is.
            if (change == PreferenceChange.DEV_SETTINGS) {
                devSettingsPreference.setVisible(DevSettings.isEnabled());
            }
        }
    }
}
