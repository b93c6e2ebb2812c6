/*
 * Shared base for story services: it keeps a memory cache keyed by story id, guarded by the
 * inherited read-write lock, and reports a maximum of 60 cached stories. It fills story objects
 * with detail records read from local database tables. Lookups run as cache operations under the
 * read lock, removals and clears take the write lock, and cache refreshes run as background tasks.
 * Staleness compares a story's last metadata sync time against a lifetime kept in preferences, and
 * listeners held in a weak set are told of updated stories on the UI thread.
 */
package wp.wattpad.internal.services.stories;

import java.util.EnumSet;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.BaseStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.model.stories.details.RatingDetails;
import wp.wattpad.internal.model.stories.details.ReadingProgressDetails;
import wp.wattpad.internal.model.stories.details.StoryDetails;
import wp.wattpad.internal.model.stories.details.StoryPromotionDetails;
import wp.wattpad.internal.model.stories.details.StorySocialDetails;
import wp.wattpad.internal.model.stories.details.TagRanking;
import wp.wattpad.internal.services.common.CacheService;
import wp.wattpad.internal.model.stories.details.db.StoryRatingDetailsTable;
import wp.wattpad.internal.services.stories.StoryDetailType;
import wp.wattpad.internal.services.stories.details.TagRankingDbAdapter;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.WeakReferenceSet;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wattpad.util.threading.PriorityTaskQueue;

public abstract class BaseStoryService<T extends Story> extends CacheService<String, T>
{
    public static interface StoryAvailabilityListener
    {

        public abstract void onAvailable();

        public abstract void onUnavailable();
    }

    public static interface StoryRemovalListener
    {

        public abstract void onSuccess();

        public abstract void onFailure();
    }

    public static interface StoryLoadListener<T>
    {

        public abstract void onResult(T story);

        public abstract void onFailure(T story, String message);
    }

    /**
     * Receives a fetched story, or the requested id with a message when the story could not be
     * obtained.
     */
    public static interface StoryListener<T>
    {

        public abstract void onStory(T story);

        public abstract void onStoryError(String storyId, String message);
    }


    public BaseStoryService(TagRankingDbAdapter tagRankingDbAdapter)
    {
        // Shared queue on which subclasses submit saves, removals and other background work.
        requestQueue = new PriorityTaskQueue<>(2, 15, 10);
        // Weakly held listeners; notifyCallbacks takes a snapshot of them for each updated story.
        pendingCallbacks = new WeakReferenceSet();
        // Ranking table read by loadRankingDetails and cleared or pruned by subclasses.
        backend = tagRankingDbAdapter;
    }

    protected void queueStoryUpdate(T story)
    {
        // Null is ignored; otherwise the story goes to StoryCacheUpdateTask on a background
        // thread, so the caller does not wait for the cache write.
        if (story == null)
        {
            return;
        }
        ThreadUtils.execute(new StoryCacheUpdateTask(this, story));
    }

    protected T getCachedStory(String storyId)
    {
        try
        {
            // The read lock is held while CachedStoryLookup runs through executeCacheOperation,
            // and its result is cast to the service's story type.
            lock.readLock().lock();
            return (T) executeCacheOperation(storyId, new CachedStoryLookup(this, storyId));
        }
        finally
        {
            lock.readLock().unlock();
        }
    }

    public void removeFromCache(T story)
    {
        // A story without an id cannot be a cache key, so it is ignored, as is null.
        if (story != null && story.getId() != null)
        {
            try
            {
                // Removal changes the map, so it takes the write lock, which waits until running
                // lookups release their read locks.
                lock.writeLock().lock();
                if (cache != null)
                {
                    cache.remove(story.getId());
                }
            }
            finally
            {
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * Empties the memory cache; the stories stay in the database.
     */
    public void clearMemoryCache()
    {
        try
        {
            // The write lock keeps lookups from running while the map is emptied.
            lock.writeLock().lock();
            cache.clear();
        }
        finally
        {
            lock.writeLock().unlock();
        }
    }

    /**
     * The memory cache and its lock, for this package's tasks.
     */
    java.util.Map<String, T> cache()
    {
        return cache;
    }

    java.util.concurrent.locks.ReentrantReadWriteLock cacheLock()
    {
        return lock;
    }

    public PriorityTaskQueue<String> getRequestQueue()
    {
        return requestQueue;
    }

    protected void notifyCallbacks(T story)
    {
        if (story != null)
        {
            // The listener list is read once here, so listeners added after this call miss this
            // story; StoryUpdateNotifier delivers it on the UI thread.
            List items = pendingCallbacks.getItems();
            ThreadUtils.runOnUiThread(new StoryUpdateNotifier(this, items, story));
        }
    }

    protected boolean isInvalidated(EnumSet<StoryDetailType> enumset, T story)
    {
        boolean invalidated;
        // Offline, or with no requested details or no story, nothing is treated as stale, so
        // callers keep using the local copy.
        if (enumset != null && story != null && NetworkUtils.getInstance().isConnected())
        {
            // A sync time of -1 is never stale. Example with the default lifetime of 259200000 ms
            // (three days): a story synced four days ago is 345600000 ms old, more than the
            // lifetime, so it is invalidated; one synced two days ago is not.
            invalidated = story.getLastMetadataSyncTime() != -1L && System.currentTimeMillis() - story.getLastMetadataSyncTime() > getLifetimeMillis();
        } else
        {
            invalidated = false;
        }
        return invalidated;
    }

    protected long getLifetimeMillis()
    {
        // Read from the preference store on each call; 259200000 ms, three days, applies until
        // setLifetimeMillis stores a value.
        return AppState.getAppComponent().preferenceStore().getLong(PreferenceStore.Scope.LIFETIME, "STORY_INVALIDATION_DURATION", 259200000L);
    }

    protected void setLifetimeMillis(long lifetimeMillis)
    {
        // Zero or negative lifetimes are ignored, leaving the stored or default value in place.
        if (lifetimeMillis > 0L)
        {
            AppState.getAppComponent().preferenceStore().putLong(PreferenceStore.Scope.LIFETIME, "STORY_INVALIDATION_DURATION", lifetimeMillis);
        }
    }

    // Returns true only if every requested detail was found locally
    protected boolean loadDetails(EnumSet<StoryDetailType> enumset, T story)
    {
        // No story means nothing could be found.
        if (story == null)
        {
            return false;
        }
        // Ratings for the user's own stories live in a separate table instance, chosen by this
        // flag.
        boolean isMyStory = story.getStoryType() == BaseStory.StoryType.MyStory;
        boolean allFound = true;
        // A null or empty set loops over nothing and returns true, so callers treat the story as
        // complete.
        if (enumset != null && enumset.size() > 0)
        {
            // Each requested type is read from its own table by story id; a missing row leaves
            // that detail as it was and makes the result false, but the loop goes on so the other
            // details still load.
            for (StoryDetailType detailType : enumset)
            {
                if (detailType == StoryDetailType.DETAILS)
                {
                    StoryDetails storydetails = AppState.getAppComponent().storyDetailsDbAdapter().get(story.getId());
                    if (storydetails != null)
                    {
                        story.setDetails(storydetails);
                    } else
                    {
                        allFound = false;
                    }
                } else
                if (detailType == StoryDetailType.SOCIAL_PROOF)
                {
                    StorySocialDetails storysocialdetails = AppState.getAppComponent().storySocialDetailsDbAdapter().get(story.getId());
                    if (storysocialdetails != null)
                    {
                        story.setSocialDetails(storysocialdetails);
                    } else
                    {
                        allFound = false;
                    }
                } else
                if (detailType == StoryDetailType.PROMOTIONS)
                {
                    StoryPromotionDetails storypromotiondetails = AppState.getAppComponent().storyPromotionDetailsDbAdapter().get(story.getId());
                    if (storypromotiondetails != null)
                    {
                        story.setPromotionDetails(storypromotiondetails);
                    } else
                    {
                        allFound = false;
                    }
                } else
                if (detailType == StoryDetailType.READING_PROGRESS)
                {
                    ReadingProgressDetails readingprogressdetails = AppState.getAppComponent().readingProgressDetailsDbAdapter().get(story.getId());
                    if (readingprogressdetails != null)
                    {
                        story.setReadingProgressDetails(readingprogressdetails);
                    } else
                    {
                        allFound = false;
                    }
                } else
                if (detailType == StoryDetailType.RATING_DETAILS)
                {
                    RatingDetails ratingdetails = (RatingDetails)StoryRatingDetailsTable.getInstance(isMyStory).get(story.getId());
                    if (ratingdetails != null)
                    {
                        story.setRatingDetails(ratingdetails);
                    } else
                    {
                        // Unlike the other details, a missing rating row is replaced by an empty
                        // RatingDetails for this id, so a rating lookup never leaves the story
                        // with a null rating, while the result still reports it as not found.
                        story.setRatingDetails(new RatingDetails(story.getId()));
                        allFound = false;
                    }
                }
            }
        }
        return allFound;
    }

    protected boolean loadRankingDetails(EnumSet<StoryRankingType> enumset, T story)
    {
        // Returns true when at least one ranking was attached, whereas loadDetails needs every
        // detail; a null backend skips the lookup.
        boolean anyFound = false;
        if (enumset != null && enumset.size() > 0)
        {
            for (StoryRankingType rankingType : enumset)
            {
                if (rankingType == StoryRankingType.RANKING_DETAILS && backend != null)
                {
                    TagRanking tagranking = backend.get(story.getId());
                    if (tagranking != null)
                    {
                        story.setTagRanking(tagranking);
                        anyFound = true;
                    }
                }
            }
        }
        return anyFound;
    }

    @Override
    public int getMaxSize()
    {
        // Maximum cache size reported to CacheService.
        return 60;
    }

    /**
     * Every detail type, ratings included.
     */
    public static final EnumSet<StoryDetailType> ALL_DETAILS = EnumSet.allOf(StoryDetailType.class);
    public static final EnumSet<StoryRankingType> ALL_RANKING_TYPES = EnumSet.allOf(StoryRankingType.class);
    /**
     * Every detail type but RATING_DETAILS, set in the static block; StoryRepository's id and row
     * lookups use it, so they never touch the rating tables.
     */
    public static final EnumSet<StoryDetailType> DEFAULT_DETAILS;
    protected TagRankingDbAdapter backend;
    private PriorityTaskQueue<String> requestQueue;
    private WeakReferenceSet pendingCallbacks;

    static 
    {
        DEFAULT_DETAILS = EnumSet.complementOf(EnumSet.of(StoryDetailType.RATING_DETAILS));
    }
}
