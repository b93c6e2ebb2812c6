package wp.wattpad.dev;

import wp.wattpad.AppState;
import wp.wattpad.util.PreferenceStore;

/**
 * Switches for developers, kept in the lifetime preferences. All are off unless set.
 */
public final class DevFlags {
    private DevFlags() {
    }

    /**
     * Whether developer events (AnalyticsManager.sendEventIfEnabled) are logged.
     */
    public static boolean isEventLoggingEnabled() {
        return AppState.getAppComponent().preferenceStore().getBoolean(PreferenceStore.Scope.LIFETIME, "dev_event_logging_enabled", false);
    }
}
