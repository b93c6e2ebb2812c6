/*
 * Keeps one running count per share medium in lifetime preferences.
 */
package wp.wattpad.share;

import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.util.PreferenceStore;

/**
 * Counts, on the device, the shares that went out through each medium.
 */
public class ShareUsageTracker {

    private final PreferenceStore preferenceStore;

    public ShareUsageTracker(PreferenceStore preferenceStore) {
        this.preferenceStore = preferenceStore;
    }

    public void recordShare(ShareMedium.Type medium) {
        // Keyed by the constant's name, for example share_count_EMAIL. A missing key reads as 0,
        // so the first share stores 1.
        String key = "share_count_" + medium.name();
        preferenceStore.putInt(PreferenceStore.StorageScope.LIFETIME, key,
                preferenceStore.getInt(PreferenceStore.StorageScope.LIFETIME, key, 0) + 1);
    }
}
