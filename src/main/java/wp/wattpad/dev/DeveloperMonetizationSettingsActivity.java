/*
 * Builds a screen with one checkbox in code. The box starts from the video ad configuration's
 * current value and passes each change to VideoAdsToggleCallback together with this fragment. The
 * configuration stays reachable through getMonetizationSettings.
 */
package wp.wattpad.dev;

import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceScreen;

import wp.wattpad.AppState;
import wp.wattpad.ads.video.VideoAdManager;
import wp.wattpad.ads.video.VideoAdManagerConfiguration;
import wp.wattpad.ui.activities.base.WattpadPreferenceActivity;
import wp.wpbeta.R;

/**
 * For developers: the switch for the reader's video ads.
 */
public class DeveloperMonetizationSettingsActivity extends WattpadPreferenceActivity {

    @Override
    protected WattpadPreferenceFragment createFragment() {
        return new DeveloperMonetizationSettingsFragment();
    }

    public static class DeveloperMonetizationSettingsFragment extends WattpadPreferenceFragment {
        VideoAdManager videoAdManager;
        private VideoAdManagerConfiguration monetizationSettings;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            videoAdManager = AppState.getAppComponent().videoAdManager();
            // A new configuration is built from the features manager and the preference store each
            // time the screen is created.
            monetizationSettings = new VideoAdManagerConfiguration(AppState.getAppComponent().wpFeaturesManager(),
                    AppState.getAppComponent().preferenceStore());
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
            CheckBoxPreference videoAds = new CheckBoxPreference(requireContext());
            videoAds.setKey("dev_video_ads");
            videoAds.setTitle(R.string.dev_video_ads);
            // The box is not persisted and never writes its own preference, so its state is read
            // back from the configuration on every build.
            videoAds.setPersistent(false);
            videoAds.setChecked(monetizationSettings.isVideoAdsEnabled());
            videoAds.setOnPreferenceChangeListener((preference, enabled) -> {
                new VideoAdsToggleCallback(this).invoke(enabled);
                // Returning true lets the box take the new checked state.
                return true;
            });
            screen.addPreference(videoAds);
            setPreferenceScreen(screen);
        }

        /**
         * Returns null until onCreatePreferences has run.
         */
        VideoAdManagerConfiguration getMonetizationSettings() {
            return monetizationSettings;
        }
    }
}
