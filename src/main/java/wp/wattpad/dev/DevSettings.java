package wp.wattpad.dev;

import wp.wattpad.AppState;
import wp.wattpad.util.PreferenceStore;

/**
 * Whether a developer unlocked the developer settings on this device; kept in the lifetime
 * preferences.
 */
public final class DevSettings {
    private static final String KEY_ENABLED = "dev_settings_enabled";

    private DevSettings() {
    }

    public static boolean isEnabled() {
        return AppState.getAppComponent().preferenceStore().getBoolean(PreferenceStore.Scope.LIFETIME, KEY_ENABLED, false);
    }

    public static void setEnabled(boolean enabled) {
        AppState.getAppComponent().preferenceStore().putBoolean(PreferenceStore.Scope.LIFETIME, KEY_ENABLED, enabled);
    }
}
