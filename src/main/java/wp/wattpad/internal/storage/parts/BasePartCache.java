package wp.wattpad.internal.storage.parts;

import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.parts.details.PartSocialDetails;
import wp.wattpad.internal.model.stories.Story;

/**
 * The memory side of a part store: the most recently used parts by id, and the part details kept
 * in their own table. Work on one part id runs one task at a time through {@link #runTask}; lock
 * guards the cache as a whole against clearing.
 */
public abstract class BasePartCache<P extends Part, S extends Story> {

    /** The detail groups of a part that a lookup can ask for. */
    public enum PartDetail {
        SOCIAL_DETAILS
    }

    public interface PartListener<P> {
        void onPartLoaded(P part);

        void onPartSkipped(String partId);

        void onError(String partId, String message);
    }

    public interface PartBatchListener<P> {
        void onPartsLoaded(List<P> parts);

        void onPartsError(String partId, String message);
    }

    public interface ExistsCallback {
        void onExists();

        void onNotExists();
    }

    private static final int MAX_SIZE = 100;

    protected final EnumSet<PartDetail> allDetails = EnumSet.allOf(PartDetail.class);
    protected final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    final Map<String, P> cachedParts = Collections.synchronizedMap(new LinkedHashMap<String, P>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, P> eldest) {
            return size() > MAX_SIZE;
        }
    });
    private final Object[] keyLocks = new Object[32];

    protected BasePartCache() {
        for (int i = 0; i < keyLocks.length; i++) {
            keyLocks[i] = new Object();
        }
    }

    /**
     * Runs the task on the calling thread while no other task for the same part id runs, and
     * returns its result.
     */
    protected Object runTask(String partId, Callable<?> task) {
        Object keyLock = keyLocks[(partId == null ? 0 : partId.hashCode() & 0x7fffffff) % keyLocks.length];
        synchronized (keyLock) {
            try {
                return task.call();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected P getCached(String partId) {
        lock.readLock().lock();
        try {
            return cachedParts.get(partId);
        } finally {
            lock.readLock().unlock();
        }
    }

    /** Puts the part in the cache, replacing the copy with its id; null or id-less parts are ignored. */
    @SuppressWarnings("unchecked")
    protected void updateCached(Part part) {
        if (part == null || part.getId() == null) {
            return;
        }
        lock.readLock().lock();
        try {
            cachedParts.put(part.getId(), (P) part);
        } finally {
            lock.readLock().unlock();
        }
    }

    protected void removeCached(String partId) {
        if (partId == null) {
            return;
        }
        lock.readLock().lock();
        try {
            cachedParts.remove(partId);
        } finally {
            lock.readLock().unlock();
        }
    }

    /** Empties the memory cache; the parts stay in the database. */
    public void clearMemoryCache() {
        lock.writeLock().lock();
        try {
            cachedParts.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Loads the requested details from their tables into the part. Returns true only if every
     * requested detail was found.
     */
    protected boolean loadDetails(EnumSet<PartDetail> details, P part) {
        if (part == null) {
            return false;
        }
        boolean complete = true;
        if (details != null && details.contains(PartDetail.SOCIAL_DETAILS)) {
            PartSocialDetails socialDetails = AppState.getAppComponent().partSocialDetailsService().findByPartId(part.getId());
            if (socialDetails != null) {
                part.setSocialDetails(socialDetails);
            } else {
                complete = false;
            }
        }
        return complete;
    }

    /** Stores the part's details in their table. */
    void savePartDetails(Part part) {
        AppState.getAppComponent().partSocialDetailsService().save(part.getSocialDetails());
    }

    /** Called once the cache and the part rows are cleared: the part details go too. */
    protected void onCleared() {
        AppState.getAppComponent().partSocialDetailsService().deleteAll();
    }
}
