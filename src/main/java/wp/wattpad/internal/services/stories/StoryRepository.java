/*
 * Serves stories from three places in turn: the memory cache, the story database and the server.
 * getStoryAsync captures whether the caller is on the UI thread, then on a worker finds the local
 * copy, attaches stored parts, decides staleness and loads the requested details. A complete fresh
 * copy is delivered; otherwise a download is enqueued whose FetchStoryCallback delivers the
 * result, and a stale copy is delivered at once with the download told not to deliver again.
 * Saves, removals, reading-position syncs and daily cleanup run on the inherited request queue,
 * while removeStory and clearAll erase every detail table directly.
 */
package wp.wattpad.internal.services.stories;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import wp.wattpad.AppState;
import wp.wattpad.tasks.StoryTask;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.BaseStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.model.stories.details.ReadingProgressDetails;
import wp.wattpad.internal.model.stories.details.db.StoryRatingDetailsTable;
import wp.wattpad.internal.services.stories.StoryDetailType;
import wp.wattpad.internal.services.stories.details.ReadingProgressDetailsDbAdapter;
import wp.wattpad.internal.services.stories.details.StoryDetailsDbAdapter;
import wp.wattpad.internal.services.stories.details.StoryPromotionDetailsDbAdapter;
import wp.wattpad.internal.services.stories.details.StorySocialDetailsDbAdapter;
import wp.wattpad.internal.services.stories.details.TagRankingDbAdapter;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.reader.ReaderManager;
import wp.wattpad.requests.BaseNetworkRequest;
import wp.wattpad.requests.MyLibraryStoryDataNetworkRequest;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.db.StoryDbAdapter;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wattpad.util.threading.PriorityTaskQueue;

public class StoryRepository extends BaseStoryService<Story>
{

    /**
     * downloadConfig is used only for the StoryTask downloads built in downloadStory.
     */
    public StoryRepository(TagRankingDbAdapter tagRankingDbAdapter, StoryDetailsDbAdapter detailsDbAdapter, StorySocialDetailsDbAdapter socialDbAdapter, StoryPromotionDetailsDbAdapter promotionDbAdapter, ReadingProgressDetailsDbAdapter progressDbAdapter, StoryDbAdapter storyDbAdapter, 
            Context appContext, ConnectionUtils connectionUtils)
    {
        super(tagRankingDbAdapter);
        storyDetailsDbAdapter = detailsDbAdapter;
        socialDetailsDbAdapter = socialDbAdapter;
        promotionDetailsDbAdapter = promotionDbAdapter;
        readingProgressDbAdapter = progressDbAdapter;
        storyDb = storyDbAdapter;
        context = appContext;
        downloadConfig = connectionUtils;
    }

    public void checkStoryAvailable(String storyId, StoryAvailabilityListener listener)
    {
        // An empty or null id answers onUnavailable on the caller's thread without taking the
        // lock.
        if (TextUtils.isEmpty(storyId))
        {
            listener.onUnavailable();
            return;
        }
        try
        {
            lock.readLock().lock();
            // The check runs as a cache operation while the read lock is held.
            executeCacheOperation(storyId, () -> checkAvailability(storyId, listener));
        }
        finally
        {
            lock.readLock().unlock();
        }
    }

    private Object checkAvailability(String storyId, StoryAvailabilityListener listener)
    {
        // A memory hit avoids the database query; either source counts as available.
        if (cache.containsKey(storyId) || storyDb.hasStory(storyId))
        {
            listener.onAvailable();
        } else
        {
            listener.onUnavailable();
        }
        return null;
    }

    public void getStoryAsync(String storyId, EnumSet<StoryDetailType> enumset, StoryListener<Story> listener)
    {
        if (TextUtils.isEmpty(storyId))
        {
            // Unlike checkStoryAvailable, an empty id throws here, before any thread hop.
            throw new IllegalArgumentException("storyId is empty or null");
        }
        // Captured on the caller's thread because the lambda below runs on a worker; it later
        // decides both how results are delivered and the download priority.
        boolean calledFromUiThread = ThreadUtils.isUiThread();
        ThreadUtils.execute(() -> fetchStory(storyId, enumset, listener, calledFromUiThread));
    }

    /**
     * calledFromUiThread means the caller was on the UI thread. shouldNotifyCallback tells the download listener whether the
     * caller still needs a result. It is false only when a stale local copy was already delivered.
     */
    private void fetchStory(String storyId, EnumSet enumset, StoryListener listener, boolean calledFromUiThread)
    {
        // Cache first, then the story database; both may miss, leaving story null.
        Story story = getCachedStory(storyId);
        if (story == null)
        {
            story = storyDb.getStoryById(storyId);
        }
        // A story is stored without its parts: it takes those kept on the device.
        if (story != null && story.getParts().isEmpty())
        {
            story.setParts(PartRepository.getInstance().getStoryPartsById(storyId));
        }
        // Stale only when online, details were requested and the last sync is older than the
        // lifetime.
        boolean invalidated = isInvalidated(enumset, story);
        // A story read within the last three days is not treated as stale when opened in the reader
        if (story != null && invalidated && enumset == ReaderManager.DEFAULT_FEATURES && story.getReadingProgressDetails() != null && story.getReadingProgressDetails().getLastReadDate() != null
                && System.currentTimeMillis() - story.getReadingProgressDetails().getLastReadDate().getTime() <= 259200000L)
        {
            // The test compares set identity, so only the ReaderManager.DEFAULT_FEATURES instance
            // itself qualifies. Example: last read 2 days ago gives 172800000 ms, within
            // 259200000, so the stale flag is cleared; 4 days ago keeps it.
            Logger.info(LOG_TAG, LogCategory.OTHER, "getStory() " + storyId + " is considered invalid/stale, but switching it to FALSE b/c the story was recently read already.");
            invalidated = false;
        }
        Logger.debug(LOG_TAG, LogCategory.OTHER, "getStory() " + storyId + " isStoryInvalidated => " + invalidated);
        // loadDetails runs before the staleness test, so even a stale story has its local details
        // attached before it is handed out below.
        if (story != null && loadDetails(enumset, story) && !invalidated)
        {
            queueStoryUpdate(story);
            Logger.debug(LOG_TAG, LogCategory.OTHER, "getStory() found story in cache or db with id:" + story.getId() + " and title: " + story.getTitle() + " metaSyncDate: " + story.getLastMetadataSyncTime() + " < " + getLifetimeMillis());
            if (listener != null)
            {
                // A UI-thread caller gets the result posted back through ThreadUtils.post; a
                // background caller is called directly on this worker.
                if (calledFromUiThread)
                {
                    final Story deliveredStory = story;
                    ThreadUtils.post(() -> deliverStory(listener, deliveredStory));
                } else
                {
                    listener.onStory(story);
                }
            }
            return;
        }
        boolean shouldNotifyCallback;
        if (invalidated)
        {
            if (story != null)
            {
                Logger.warn(LOG_TAG, LogCategory.OTHER, "getStory() story is INVALIDATED ==> " + story.getId() + " and title: " + story.getTitle() + " lastMetaSync: " + (System.currentTimeMillis() - story.getLastMetadataSyncTime()) + "ms > " + getLifetimeMillis());
                // Stamping the sync time now makes later isInvalidated checks on this copy see it
                // as fresh, so repeated opens during the download do not each start another stale
                // round; the stamped copy is queued into the cache.
                story.setLastMetadataSyncTime(System.currentTimeMillis());
                queueStoryUpdate(story);
                if (listener != null)
                {
                    if (calledFromUiThread)
                    {
                        final Story staleStory = story;
                        ThreadUtils.post(() -> notifyStory(listener, staleStory));
                    } else
                    {
                        listener.onStory(story);
                    }
                }
                // The listener already has the stale copy, so FetchStoryCallback is told not to
                // call it again.
                shouldNotifyCallback = false;
            } else
            {
                Logger.warn(LOG_TAG, LogCategory.OTHER, "getStory() story is INVALIDATED ==> " + storyId);
                // No local copy at all: the downloaded story is the only result the listener can
                // get.
                shouldNotifyCallback = true;
            }
        } else
        {
            // Not stale, but missing or lacking a requested detail locally, so the listener waits
            // for the download.
            shouldNotifyCallback = true;
        }
        downloadStory(storyId, enumset, shouldNotifyCallback, listener, calledFromUiThread);
    }

    /**
     * Downloads the story and its parts from the server whatever the local copy, saves them and
     * hands the saved story to the listener.
     */
    public void fetchStory(String storyId, StoryListener<Story> listener)
    {
        // All detail types, ratings included.
        fetchStoryFeatures(storyId, EnumSet.allOf(StoryDetailType.class), listener);
    }

    /**
     * Downloads the story with the given details from the server, saves it and hands it to the
     * listener (which may be null).
     */
    public void fetchStoryFeatures(String storyId, EnumSet<StoryDetailType> enumset, StoryListener<Story> listener)
    {
        boolean calledFromUiThread = ThreadUtils.isUiThread();
        // shouldNotifyCallback is always true here, since nothing local was delivered.
        ThreadUtils.execute(() -> downloadStory(storyId, enumset, true, listener, calledFromUiThread));
    }

    private void downloadStory(String storyId, EnumSet enumset, boolean shouldNotifyCallback, StoryListener listener, boolean calledFromUiThread)
    {
        BaseNetworkRequest downloadRequest;
        // Identity comparison: only the reader's exact DEFAULT_FEATURES set uses the library
        // request; any other set, even an equal one, uses StoryTask.
        if (enumset == ReaderManager.DEFAULT_FEATURES)
        {
            downloadRequest = MyLibraryStoryDataNetworkRequest.create(null, storyId);
            // A null request ends the fetch with onStoryError carrying the logged-out message,
            // delivered by the same thread rule as stories.
            if (downloadRequest == null)
            {
                if (listener != null)
                {
                    if (calledFromUiThread)
                    {
                        ThreadUtils.post(() -> notifyStoryError(listener, storyId));
                    } else
                    {
                        listener.onStoryError(storyId, "Unable to get story in library for logged out user");
                    }
                }
                return;
            }
        } else
        {
            // Built with no listener; FetchStoryCallback is attached below for both request kinds.
            downloadRequest = new StoryTask(storyId, BaseStory.StoryType.Story, downloadConfig, null);
        }
        Logger.info(LOG_TAG, LogCategory.OTHER, "getStory() need to download the meta data... " + storyId + " shouldNotifyCallback " + shouldNotifyCallback + " ==> " + downloadRequest.getClass().getSimpleName());
        // The callback gets the request, details, flags and id, so it can handle the result and
        // decide whether and how to call the listener.
        FetchStoryCallback downloadListener = new FetchStoryCallback(this, downloadRequest, enumset, shouldNotifyCallback, listener, calledFromUiThread, storyId);
        // Same thread rule as delivery: UI-thread callers get LEVEL_4, others LEVEL_3.
        if (calledFromUiThread)
        {
            downloadRequest.setPriority(BaseNetworkRequest.Priority.LEVEL_4);
        } else
        {
            downloadRequest.setPriority(BaseNetworkRequest.Priority.LEVEL_3);
        }
        downloadRequest.addCallback(downloadListener);
        DownloadManager.getInstance().enqueue(downloadRequest);
    }

    private static void deliverStory(StoryListener listener, Story story)
    {
        listener.onStory(story);
    }

    private static void notifyStory(StoryListener listener, Story story)
    {
        listener.onStory(story);
    }

    /**
     * Same message as the direct onStoryError call in downloadStory.
     */
    private static void notifyStoryError(StoryListener listener, String storyId)
    {
        listener.onStoryError(storyId, "Unable to get story in library for logged out user");
    }

    @Deprecated
    public Story getStoryById(String storyId)
    {
        if (TextUtils.isEmpty(storyId))
        {
            // Empty or null ids return null rather than throwing.
            return null;
        }
        Story story = getCachedStory(storyId);
        if (story == null)
        {
            story = storyDb.getStoryById(storyId);
        }
        if (story != null)
        {
            // DEFAULT_DETAILS skips ratings; the boolean result is ignored, so the story is
            // returned even with some details missing.
            loadDetails(DEFAULT_DETAILS, story);
            // Refreshes the cached copy with the loaded details on a background thread.
            queueStoryUpdate(story);
        }
        return story;
    }

    @Deprecated
    public Story getStoryByKey(long rowId)
    {
        // Looks up by database row id only; the memory cache is keyed by story id and is not
        // consulted.
        Story story = storyDb.getStoryByRowId(rowId);
        if (story != null)
        {
            loadDetails(DEFAULT_DETAILS, story);
            queueStoryUpdate(story);
        }
        return story;
    }

    public void saveStory(StoryLoadListener<Story> listener, Story story)
    {
        // Same as queueLoadHighPriority but at NORMAL priority on the shared queue.
        enqueueLoad(listener, story, PriorityTaskQueue.TaskPriority.NORMAL);
    }

    public void queueLoadHighPriority(StoryLoadListener<Story> listener, Story story)
    {
        enqueueLoad(listener, story, PriorityTaskQueue.TaskPriority.HIGH);
    }

    private void enqueueLoad(StoryLoadListener<Story> listener, Story story, int priority)
    {
        if (story == null || story.getId() == null)
        {
            // A story without an id could not be keyed, so both cases throw on the caller's
            // thread.
            throw new IllegalArgumentException("story or id is null");
        }
        // SaveStoryTask runs later on the request queue; the listener hears from it, not from this
        // method.
        getRequestQueue().submit(new SaveStoryTask(this, story, listener), priority);
    }

    public void deleteStory(String storyId, StoryRemovalListener listener)
    {
        // Only null fails here; an empty id is still queued. The removal itself runs later through
        // StoryRemovalTask.
        if (storyId == null)
        {
            if (listener != null)
            {
                listener.onFailure();
            }
            return;
        }
        getRequestQueue().submit(new StoryRemovalTask(this, storyId, listener));
    }

    private Object evictStory(String storyId)
    {
        // Returns null only because a cache operation needs a result.
        cache.remove(storyId);
        return null;
    }

    public void clearAll()
    {
        try
        {
            // The memory cache is emptied under the write lock; the rest runs after the lock is
            // released.
            lock.writeLock().lock();
            if (cache != null)
            {
                cache.clear();
            }
        }
        finally
        {
            lock.writeLock().unlock();
        }
        // Every story and detail table is then cleared; only the rating table instance for stories
        // that are not the user's own is cleared, the one loadDetails uses when isMyStory is
        // false.
        resetCache();
        storyDb.clearStories();
        socialDetailsDbAdapter.clear();
        storyDetailsDbAdapter.clear();
        promotionDetailsDbAdapter.clear();
        readingProgressDbAdapter.clear();
        StoryRatingDetailsTable.getInstance(false).clear();
        backend.clear();
        getRequestQueue().clear();
    }

    public void updateDownloadStatus(Story story, int downloadStatus)
    {
        if (story == null)
        {
            return;
        }
        // The model is updated even if the database write below fails.
        story.setDownloadStatus(downloadStatus);
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("download_status", Integer.valueOf(story.getDownloadStatus()));
        if (storyDb.updateStory(story.getId(), contentvalues))
        {
            try
            {
                lock.readLock().lock();
                // Only a story already in memory is re-read from the database and queued back, so
                // uncached stories are not pulled into the cache by this update.
                if (cache.containsKey(story.getId()))
                {
                    queueStoryUpdate(storyDb.getStoryById(story.getId()));
                }
            }
            finally
            {
                lock.readLock().unlock();
            }
        }
    }

    public List<Story> getStoriesByQuery(String listId, EnumSet<StoryDetailType> enumset, boolean sorted, int sortMode, String limit)
    {
        List<Story> list = storyDb.getStoriesInList(listId, sorted, sortMode, limit);
        // Both list queries share applyDetails, which loads details and queues each story into the
        // cache.
        applyDetails(list, enumset);
        return list;
    }

    public List<Story> getStoriesByDate(int offset, int limit, int dateFilter, Date date, EnumSet<StoryDetailType> enumset)
    {
        List<Story> list = storyDb.getLibraryStoriesByRecentDate(offset, limit, dateFilter, date);
        applyDetails(list, enumset);
        return list;
    }

    private void applyDetails(List<Story> list, EnumSet<StoryDetailType> enumset)
    {
        for (Story story : list)
        {
            // A null or empty set skips detail loading, but every story is still queued into the
            // cache.
            if (enumset != null && enumset.size() > 0)
            {
                loadDetails(enumset, story);
            }
            queueStoryUpdate(story);
        }
    }

    public void scheduleDatabaseCleanup()
    {
        // Defaults to 0, so the first call ever runs a cleanup. Example: a cleanup 30 hours ago is
        // 108000000 ms, above the 86400000 ms of one day, so another runs.
        long lastCleanupTime = AppState.getAppComponent().preferenceStore().getLong(PreferenceStore.Scope.LIFETIME, "LAST_DATABASE_CLEANUP_TIME", 0L);
        if (System.currentTimeMillis() - lastCleanupTime > TimeUnit.DAYS.toMillis(1L))
        {
            // The time is stored before the task is queued, so another call within a day queues
            // nothing even while this cleanup is pending.
            AppState.getAppComponent().preferenceStore().putLong(PreferenceStore.Scope.LIFETIME, "LAST_DATABASE_CLEANUP_TIME", System.currentTimeMillis());
            getRequestQueue().submit(() -> cleanupStaleParts());
        }
    }

    private void cleanupStaleParts()
    {
        // For each evictable story the removal is only queued, while its parts' text files and
        // part records are deleted right away.
        List<String> list = storyDb.getEvictableStoryIds();
        if (list.size() > 0)
        {
            for (String storyId : list)
            {
                deleteStory(storyId, null);
                for (Part part : PartRepository.getInstance().getStoryPartsById(storyId))
                {
                    // Text file first, then the record that points to it.
                    part.deleteTextFile();
                    PartRepository.getInstance().deletePart(part.getId());
                }
            }
        }
    }

    public void queueReadingPositionSync(String storyId, ReadingProgressDetails readingposition)
    {
        // Keyed by story id on the shared queue.
        getRequestQueue().submit(new ReadingPositionSyncTask(this, storyId, readingposition));
    }

    public void removeStory(String storyId, StoryRemovalListener listener)
    {
        // Unlike deleteStory, empty ids also fail here.
        if (TextUtils.isEmpty(storyId))
        {
            if (listener != null)
            {
                listener.onFailure();
            }
        } else
        {
            try
            {
                lock.readLock().lock();
                // The cache entry is removed as a cache operation under the read lock, before the
                // database rows go.
                executeCacheOperation(storyId, () -> evictStory(storyId));
            }
            finally
            {
                lock.readLock().unlock();
            }
            getCachedStory(storyId);
            // Every story and detail table is cleared for this id on the caller's thread, and
            // onSuccess follows whatever the deletes return.
            storyDb.deleteStory(storyId);
            storyDetailsDbAdapter.delete(storyId);
            socialDetailsDbAdapter.delete(storyId);
            promotionDetailsDbAdapter.delete(storyId);
            readingProgressDbAdapter.delete(storyId);
            // Only the rating table for stories that are not the user's own, as in clearAll.
            StoryRatingDetailsTable.getInstance(false).delete(storyId);
            backend.delete(storyId);
            if (listener != null)
            {
                listener.onSuccess();
            }
        }
    }

    static final String LOG_TAG = "record";
    final StoryDetailsDbAdapter storyDetailsDbAdapter;
    final StorySocialDetailsDbAdapter socialDetailsDbAdapter;
    final Context context;
    final StoryPromotionDetailsDbAdapter promotionDetailsDbAdapter;
    final ReadingProgressDetailsDbAdapter readingProgressDbAdapter;
    final StoryDbAdapter storyDb;
    private final ConnectionUtils downloadConfig;
}
