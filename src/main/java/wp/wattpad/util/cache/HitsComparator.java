package wp.wattpad.util.cache;

import java.util.Comparator;

/**
 * Orders the keys of an {@link LFUHashMap} by their hit count, the least used first, so that a
 * trim removes those first.
 */
class HitsComparator implements Comparator<LFUHashMap.KeyHits> {

    HitsComparator(LFUHashMap<?, ?> map) {
    }

    @Override
    public int compare(LFUHashMap.KeyHits a, LFUHashMap.KeyHits b) {
        return Integer.compare(a.hits, b.hits);
    }
}
