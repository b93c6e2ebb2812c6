package wp.wattpad.internal.storage.parts.text;

import androidx.collection.LruCache;

/**
 * Recently read part texts kept in memory, by part id or text url. A part whose text changes or
 * goes is removed so its next read loads the text again.
 */
public class PartTextStore extends LruCache<String, String> {

    public PartTextStore() {
        super(20);
    }

    public void clear() {
        evictAll();
    }
}
