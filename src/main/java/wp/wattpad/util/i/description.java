package wp.wattpad.util.i;

import wp.wattpad.util.PreferenceStore;

/**
 * Where the informational message and its shown flags are kept: they outlive a log-out.
 */
final class description {

    private description() {
    }

    static PreferenceStore.StorageScope getPrefsType() {
        return PreferenceStore.StorageScope.LIFETIME;
    }
}
