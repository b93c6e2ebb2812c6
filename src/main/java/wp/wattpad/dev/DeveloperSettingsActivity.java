package wp.wattpad.dev;

import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceScreen;

import wp.wattpad.AppState;
import wp.wattpad.ui.activities.base.WattpadPreferenceActivity;
import wp.wattpad.util.WpFeaturesManager;

/**
 * Settings for developers: a switch for each feature flag.
 */
public class DeveloperSettingsActivity extends WattpadPreferenceActivity {

    @Override
    protected WattpadPreferenceFragment createFragment() {
        return new DeveloperSettingsFragment();
    }

    public static class DeveloperSettingsFragment extends WattpadPreferenceFragment {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
            WpFeaturesManager features = AppState.getAppComponent().wpFeaturesManager();
            for (WpFeaturesManager.Feature feature : WpFeaturesManager.Feature.values()) {
                CheckBoxPreference preference = new CheckBoxPreference(requireContext());
                preference.setKey("dev_feature_" + feature.name());
                preference.setTitle(feature.name());
                preference.setPersistent(false);
                preference.setChecked(features.isEnabled(feature));
                preference.setOnPreferenceChangeListener(new FeaturePreferenceListener(feature));
                screen.addPreference(preference);
            }
            setPreferenceScreen(screen);
        }
    }
}
