package wp.wattpad.feed;

import android.content.SharedPreferences;

/**
 * Whether the first feed items are kept in preferences to show before the network answers
 * ("feed_cache_enabled", on unless turned off).
 */
public class FeedCachePreference {
    private final SharedPreferences preferences;

    public FeedCachePreference(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isEnabled() {
        return preferences.getBoolean("feed_cache_enabled", true);
    }
}
