package wp.wattpad.util.messages;

import wp.wattpad.util.PreferenceStore;

/**
 * Where the informational message and its shown flags are kept: they outlive a log-out.
 */
final class MessagePrefs {

    private MessagePrefs() {
    }

    static PreferenceStore.StorageScope getPrefsType() {
        return PreferenceStore.StorageScope.LIFETIME;
    }
}
