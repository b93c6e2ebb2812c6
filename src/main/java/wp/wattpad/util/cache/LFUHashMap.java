package wp.wattpad.util.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import wp.wattpad.AppState;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ExecutorFactory;
import wp.wattpad.util.threading.ThreadPolicy;

/**
 * A {@link HashMap} implementation that uses LFU (Least Frequently Used) as the eviction policy.
 * The size of this {@link HashMap} is limited to a specified max size.
 * <br>
 * Instances of {@link LFUHashMap} may be thread-safe only if:
 * <br>
 * -The size of the map is not frequently or constantly reached (i.e. not a lot of expensive
 * "trimming"). Else, pausing of the thread will occur <br>
 * -The user remembers to use the synchronized blocks when iterating the underlying map.
 * <br>
 * This implementation is also not immune to {@link OutOfMemoryError} exceptions.
 */
public class LFUHashMap<K, T> extends HashMap<K, T> {
    private int maxSize;
    /**
     * Hit counts are keyed by any key passed to get, containsKey or put, including keys that were
     * never stored in the map.
     */
    private Map<Object, Integer> frequencies;
    private ThreadPoolExecutor trimExecutor;
    private ReentrantReadWriteLock lock;

    // this lock is used to block the trimming to occur before the user is finished
    private ReentrantReadWriteLock trimLock;
    private long lastTrimTime;
    private final String logTag;

    /**
     * @param rw The lock held for writing while trimming; a new one is created if null
     * @param maxSize The num of max items to keep in the map
     * @param extraLogTag Any text to append to this warning log tag
     */
    public LFUHashMap(ReentrantReadWriteLock rw, int maxSize, String extraLogTag)
    {
        if (rw != null)
        {
            this.trimLock = rw;
        }
        else
        {
            this.trimLock = new ReentrantReadWriteLock();
        }

        this.lock = new ReentrantReadWriteLock();
        this.maxSize = maxSize;
        this.frequencies = new ConcurrentHashMap<>();
        this.trimExecutor = ExecutorFactory.newWorkerExecutor(180, "LFUHashMap");

        StringBuilder strBuilder = new StringBuilder(LFUHashMap.class.getSimpleName());
        if (!TextUtils.isEmpty(extraLogTag))
        {
            strBuilder.append("|");
            strBuilder.append(extraLogTag);
        }
        logTag = strBuilder.toString();
    }

    @Override
    public T get(Object key)
    {
        recordAccess(key);

        return super.get(key);
    }

    @Override
    public boolean containsKey(Object key)
    {
        recordAccess(key);

        return super.containsKey(key);
    }

    @Override
    public T put(K key, T entry)
    {
        recordAccess(key);

        T ret = super.put(key, entry);

        // try to trim the map again
        // we also want to ensure that if our executor is already queued up, we don't queue up
        // anymore items to waste cpu cycles
        if (!ThreadPolicy.isRestricted()
                && size() >= maxSize
                && trimExecutor.getQueue().size() == 0
                && AppState.getAppComponent().clock().currentTimeMillis() - lastTrimTime > 30000)
        {
            trimExecutor.execute(new TrimTask(this));
        }

        return ret;
    }

    @Override
    public void clear()
    {
        try
        {
            // Holding the write lock makes recordAccess's tryLock fail, so no access is counted
            // during the clear. trimLock is not taken here.
            lock.writeLock().lock();

            frequencies.clear();
            super.clear();
        }
        finally
        {
            lock.writeLock().unlock();
        }
    }

    /**
     * Records accesses of items from this map. Accesses take the read lock so they do not block
     * one another; an access made while the map is being cleared or trimmed is not counted.
     * @param key the accessed key
     */
    private void recordAccess(Object key)
    {
        if (key == null)
        {
            return;
        }

        if (lock.readLock().tryLock())
        {
            try
            {
                Integer currentHits = frequencies.get(key);

                if (currentHits == null)
                {
                    // A key's count starts at 0 on first access, so n accesses give n-1. For
                    // example, a put followed by two gets gives 2.
                    frequencies.put(key, 0);
                }
                else
                {
                    frequencies.put(key, currentHits + 1);
                }
            }
            finally
            {
                lock.readLock().unlock();
            }
        }
    }

    public void setMaxSize(int maxSize)
    {
        // Takes effect on the next put or trim; nothing is trimmed here.
        this.maxSize = maxSize;
    }

    public void trim()
    {
        // check if we want to trim the hash map
        if (size() <= maxSize)
        {
            return;
        }

        // we also want to check if we really want to restart the trimming
        if (AppState.getAppComponent().clock().currentTimeMillis() - lastTrimTime <= 30000)
        {
            return;
        }

        // Set before the locks are taken, so any other trim within 30000 ms returns early, even
        // one started while this one waits.
        lastTrimTime = AppState.getAppComponent().clock().currentTimeMillis();

        Logger.log(logTag, LogCategory.OTHER, "trimHashMap()  " + size() + " > " + maxSize);

        int removedCount = 0;
        try
        {
            // lets make sure this is finished before we even proceed
            lock.writeLock().lock();
            trimLock.writeLock().lock();

            // lets double check the size again, maybe another thread changed the size before the locks were taken
            if (size() >= maxSize)
            {
                Set<Object> keysWithHits = frequencies.keySet();
                List<KeyHits> items = new ArrayList<KeyHits>(keysWithHits.size());

                for (Object keyWithHits : keysWithHits)
                {
                    Integer hits = frequencies.get(keyWithHits);

                    if (keyWithHits != null && hits != null)
                    {
                        items.add(new KeyHits(keyWithHits, hits));
                    }
                }

                // Entries are removed in the order HitsComparator gives.
                Collections.sort(items, new HitsComparator(this));

                for (KeyHits item : items)
                {
                    // The key may not be in the map, because misses are counted too. removedCount
                    // still goes up even if size does not shrink.
                    remove(item.key);
                    ++removedCount;

                    // we don't want the last half
                    if (size() <= maxSize / 2)
                    {
                        break;
                    }
                }

                // Entries with no recorded count, for example those only touched during a clear or
                // trim, can leave the map above the target. They are removed in iteration order.
                if (size() > maxSize / 2)
                {
                    // Still too big, remove arbitrary entries until half of maxSize is reached
                    Iterator<Map.Entry<K, T>> entryIterator = entrySet().iterator();

                    while (entryIterator.hasNext())
                    {
                        entryIterator.next();
                        entryIterator.remove();
                        ++removedCount;

                        if (size() <= maxSize / 2)
                        {
                            break;
                        }
                    }
                }

                // All counts restart after a trim, so surviving entries compete from zero.
                frequencies.clear();
            }
        }
        finally
        {
            lock.writeLock().unlock();
            trimLock.writeLock().unlock();

            Logger.log(logTag, LogCategory.OTHER, "trimHashMap() finished trim ALL DONE removed ==> " + removedCount);
        }
    }

    /**
     * Snapshot of one key and its count, taken so the list can be sorted.
     */
    static class KeyHits
    {
        int hits;
        private Object key;

        public KeyHits(Object key, int hits)
        {
            this.key = key;
            this.hits = hits;
        }
    }
}
