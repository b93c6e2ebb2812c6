package wp.wattpad.util.db;

import java.util.LinkedHashMap;
import java.util.Map;

import wp.wattpad.util.PartIndexer;

/**
 * The in-memory cache in front of the part_text_info table: keeps the most recently used entries
 * (in access order) and drops the eldest beyond its capacity.
 */
class PartTextInfoLruCache extends LinkedHashMap<String, PartIndexer.PartInfo>
{
    private final int capacity;

    PartTextInfoLruCache(PartTextInfoDbAdapter adapter, int capacity, float loadFactor, boolean accessOrder)
    {
        super(capacity, loadFactor, accessOrder);
        this.capacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, PartIndexer.PartInfo> eldest)
    {
        return size() > capacity;
    }
}
