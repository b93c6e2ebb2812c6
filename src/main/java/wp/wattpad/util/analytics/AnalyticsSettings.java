package wp.wattpad.util.analytics;

import wp.wattpad.util.PreferenceStore;

/**
 * Whether the app sends the events of its buttons' taps; on unless turned off. Kept for the
 * device's lifetime.
 */
public class AnalyticsSettings {

    private static final String KEY_ENABLED = "analytics_enabled";
    private final PreferenceStore preferences;

    public AnalyticsSettings(PreferenceStore preferences) {
        this.preferences = preferences;
    }

    public boolean isEnabled() {
        return preferences.getBoolean(PreferenceStore.Scope.LIFETIME, KEY_ENABLED, true);
    }

    public void setEnabled(boolean enabled) {
        preferences.putBoolean(PreferenceStore.Scope.LIFETIME, KEY_ENABLED, enabled);
    }
}
