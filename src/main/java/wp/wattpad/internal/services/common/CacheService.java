package wp.wattpad.internal.services.common;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * An in-memory cache of at most getMaxSize() entries, dropping the least recently used. Reads and
 * writes of one key run one at a time through executeCacheOperation; lock guards the cache as a
 * whole against clearing and removal.
 */
public abstract class CacheService<K, V>
{
    protected final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    protected Map<K, V> cache;
    private final Object[] keyLocks = new Object[32];

    protected CacheService()
    {
        for (int i = 0; i < keyLocks.length; i++)
        {
            keyLocks[i] = new Object();
        }
        resetCache();
    }

    public abstract int getMaxSize();

    /**
     * Replaces the cache with an empty one.
     */
    protected synchronized void resetCache()
    {
        cache = java.util.Collections.synchronizedMap(new LinkedHashMap<K, V>(16, 0.75f, true)
        {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
            {
                return size() > getMaxSize();
            }
        });
    }

    /**
     * Runs the operation on the calling thread while no other operation on the same key runs, and
     * returns its result. An exception it throws is rethrown unchecked.
     */
    protected Object executeCacheOperation(K key, Callable<?> operation)
    {
        // Keys share a fixed set of locks by hash, so two keys may wait for each other but one
        // key never runs two operations at once.
        Object keyLock = keyLocks[(key == null ? 0 : key.hashCode() & 0x7fffffff) % keyLocks.length];
        synchronized (keyLock)
        {
            try
            {
                return operation.call();
            }
            catch (RuntimeException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }
    }
}
