/*
 * Reads and writes two lifetime flags, one for each domain mode, and both are false until set.
 */
package wp.wattpad.dev;

import wp.wattpad.AppState;
import wp.wattpad.util.PreferenceStore;

/**
 * The domain mode a developer chose (dev or production servers), kept in the lifetime preferences.
 */
public final class DevPreferences {
    /**
     * These are the stored keys; the settings screen's checkbox keys differ from them because
     * those boxes are not persisted.
     */
    private static final String KEY_DEV_DOMAIN = "dev_domain_mode_enabled";
    private static final String KEY_PRODUCTION_DOMAIN = "dev_production_domain_mode_enabled";

    private DevPreferences() {
    }

    public static boolean isDevDomainModeEnabled() {
        return store().getBoolean(PreferenceStore.Scope.LIFETIME, KEY_DEV_DOMAIN, false);
    }

    /**
     * Setting one flag leaves the other unchanged; DeveloperSettingsActivity is what switches the
     * other mode off.
     */
    public static void setDevDomainModeEnabled(boolean enabled) {
        store().putBoolean(PreferenceStore.Scope.LIFETIME, KEY_DEV_DOMAIN, enabled);
    }

    public static boolean isProductionDomainModeEnabled() {
        return store().getBoolean(PreferenceStore.Scope.LIFETIME, KEY_PRODUCTION_DOMAIN, false);
    }

    public static void setProductionDomainModeEnabled(boolean enabled) {
        store().putBoolean(PreferenceStore.Scope.LIFETIME, KEY_PRODUCTION_DOMAIN, enabled);
    }

    /**
     * The store is fetched from the app component on each call and is not held.
     */
    private static PreferenceStore store() {
        return AppState.getAppComponent().preferenceStore();
    }
}
