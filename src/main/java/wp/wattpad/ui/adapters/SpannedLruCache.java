package wp.wattpad.ui.adapters;

import android.text.SpannableString;

import androidx.collection.LruCache;

/**
 * The feed adapter's cache of built spannables. A spannable that leaves the cache is handed to the
 * adapter's onSpannableReady, which strips its link spans so that they no longer hold the adapter.
 */
class SpannedLruCache extends LruCache<String, SpannableString> {
    private final BaseFeedAdapter adapter;

    SpannedLruCache(BaseFeedAdapter adapter, int maxSize) {
        super(maxSize);
        this.adapter = adapter;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, SpannableString oldValue, SpannableString newValue) {
        if (oldValue != null) {
            adapter.onSpannableReady(oldValue);
        }
    }
}
