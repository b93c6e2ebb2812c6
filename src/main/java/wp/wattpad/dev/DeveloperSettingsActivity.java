/*
 * Builds the developer screen in code: two domain-mode checkboxes, links to the server A/B test
 * and video ad screens, then one checkbox per feature flag. No box is persisted, so each takes its
 * starting state from DevPreferences or WpFeaturesManager and passes changes to its listener. The
 * static helpers below switch the opposite mode's stored flag and box off, and announce the
 * change. They take the screen so they can find the other checkbox by key.
 */
package wp.wattpad.dev;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import wp.wattpad.AppState;
import wp.wattpad.ui.activities.base.WattpadPreferenceActivity;
import wp.wattpad.util.WpFeaturesManager;
import wp.wpbeta.R;

/**
 * Settings for developers: the servers to talk to (dev or production domain) and a switch for each
 * feature flag.
 */
public class DeveloperSettingsActivity extends WattpadPreferenceActivity {

    @Override
    protected WattpadPreferenceFragment createFragment() {
        return new DeveloperSettingsFragment();
    }

    public static class DeveloperSettingsFragment extends WattpadPreferenceFragment {
        /**
         * These keys are used only to find the boxes again; with persistence off they are never
         * written as preferences.
         */
        private static final String KEY_DEV_DOMAIN = "dev_domain_mode";
        private static final String KEY_PRODUCTION_DOMAIN = "dev_production_domain_mode";

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
            screen.addPreference(domainModePreference(KEY_DEV_DOMAIN, R.string.dev_domain_mode_dev,
                    DevPreferences.isDevDomainModeEnabled(), new DevDomainModeListener(this)));
            screen.addPreference(domainModePreference(KEY_PRODUCTION_DOMAIN, R.string.dev_domain_mode_production,
                    DevPreferences.isProductionDomainModeEnabled(), new ProductionDomainModeListener(this)));
            Preference abTests = new Preference(requireContext());
            abTests.setTitle(R.string.dev_server_ab_tests);
            // Tapping either link starts that screen's activity through the preference's intent.
            abTests.setIntent(new Intent(requireContext(), ServerABTestSettingsActivity.class));
            screen.addPreference(abTests);
            Preference monetization = new Preference(requireContext());
            monetization.setTitle(R.string.dev_video_ads);
            monetization.setIntent(new Intent(requireContext(), DeveloperMonetizationSettingsActivity.class));
            screen.addPreference(monetization);
            WpFeaturesManager features = AppState.getAppComponent().wpFeaturesManager();
            // Adds one box per constant, in declaration order, keyed by name; for example, a
            // constant FOO gets the key dev_feature_FOO and the title FOO.
            for (WpFeaturesManager.Feature feature : WpFeaturesManager.Feature.values()) {
                CheckBoxPreference preference = new CheckBoxPreference(requireContext());
                preference.setKey("dev_feature_" + feature.name());
                preference.setTitle(feature.name());
                preference.setPersistent(false);
                preference.setChecked(features.isEnabled(feature));
                // Each box gets its own listener, built with its feature.
                preference.setOnPreferenceChangeListener(new FeaturePreferenceListener(feature));
                screen.addPreference(preference);
            }
            setPreferenceScreen(screen);
        }

        /**
         * Shared builder for the two domain boxes; the key passed in must match the one the
         * helpers below look up.
         */
        private CheckBoxPreference domainModePreference(String key, int title, boolean checked, Preference.OnPreferenceChangeListener listener) {
            CheckBoxPreference preference = new CheckBoxPreference(requireContext());
            preference.setKey(key);
            preference.setTitle(title);
            preference.setPersistent(false);
            preference.setChecked(checked);
            preference.setOnPreferenceChangeListener(listener);
            return preference;
        }

        /**
         * The two domain modes exclude each other: switching one on switches the other off.
         */
        static void onDevDomainModeEnabled(DeveloperSettingsFragment fragment, PreferenceGroup screen) {
            // Both the stored flag and the visible box are cleared, so the screen matches the
            // store without a rebuild. The cast holds because the key names a checkbox added in
            // onCreatePreferences.
            DevPreferences.setProductionDomainModeEnabled(false);
            ((CheckBoxPreference) screen.findPreference(KEY_PRODUCTION_DOMAIN)).setChecked(false);
        }

        /**
         * Same as onDevDomainModeEnabled with the two modes swapped.
         */
        static void onProductionDomainModeEnabled(DeveloperSettingsFragment fragment, PreferenceGroup screen) {
            DevPreferences.setDevDomainModeEnabled(false);
            ((CheckBoxPreference) screen.findPreference(KEY_DEV_DOMAIN)).setChecked(false);
        }

        /**
         * Other settings screens are told that the servers changed.
         */
        static void onDomainModeChanged(DeveloperSettingsFragment fragment) {
            notifyPreferenceChanged(PreferenceChange.DEV_SETTINGS);
        }
    }
}
