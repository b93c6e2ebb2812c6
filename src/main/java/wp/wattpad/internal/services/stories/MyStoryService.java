package wp.wattpad.internal.services.stories;

import android.content.ContentValues;
import android.text.TextUtils;

import java.util.EnumSet;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyStoriesDbAdapter;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.details.StoryDetails;
import wp.wattpad.internal.model.stories.details.StoryPromotionDetails;
import wp.wattpad.internal.model.stories.details.StorySocialDetails;
import wp.wattpad.internal.model.stories.details.TagRanking;
import wp.wattpad.internal.model.stories.details.db.StoryRatingDetailsTable;
import wp.wattpad.internal.services.stories.StoryDetailType;
import wp.wattpad.internal.services.stories.details.StoryDetailsDbAdapter;
import wp.wattpad.internal.services.stories.details.TagRankingDbAdapter;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.threading.PriorityTaskQueue;

/**
 * The user's own stories: a memory cache in front of the my-stories table, with their details in
 * the detail tables (ratings in the table kept for the user's stories).
 */
public class MyStoryService extends BaseStoryService<MyStory> {
    static final String LOG_TAG = "MyStoryService";

    final MyStoriesDbAdapter storyDb;
    final StoryDetailsDbAdapter storyDetailsDbAdapter;
    final ConnectionUtils downloadConfig;

    public MyStoryService(TagRankingDbAdapter tagRankingDbAdapter, StoryDetailsDbAdapter storyDetailsDbAdapter,
            MyStoriesDbAdapter storyDb, ConnectionUtils connectionUtils) {
        super(tagRankingDbAdapter);
        this.storyDetailsDbAdapter = storyDetailsDbAdapter;
        this.storyDb = storyDb;
        this.downloadConfig = connectionUtils;
    }

    /** The stored story with this id and its default details, or null. */
    public MyStory getStory(String storyId) {
        if (TextUtils.isEmpty(storyId)) {
            return null;
        }
        MyStory story = getCachedStory(storyId);
        if (story == null) {
            story = storyDb.getStoryById(storyId);
        }
        return withDetails(story);
    }

    /** The stored story with this row key and its default details, or null. */
    public MyStory getStory(long storyKey) {
        return withDetails(storyDb.getStoryByRowId(storyKey));
    }

    /**
     * Fills the story's detail groups and parts from their tables. Until its first upload a story's
     * details are kept under its row key (key 17 as "17"), so they are looked up there too; a group
     * with no stored row starts empty under the story's id.
     */
    private MyStory withDetails(MyStory story) {
        if (story != null) {
            loadDetails(DEFAULT_DETAILS, story);
            loadRankingDetails(ALL_RANKING_TYPES, story);
            if (story.getDetails() == null) story.setDetails(storyDetailsDbAdapter.get(String.valueOf(story.getKey())));
            if (story.getDetails() == null) story.setDetails(new StoryDetails(story.getId()));
            if (story.getSocialDetails() == null) story.setSocialDetails(new StorySocialDetails(story.getId()));
            if (story.getPromotionDetails() == null) story.setPromotionDetails(new StoryPromotionDetails(story.getId()));
            if (story.getTagRanking() == null) story.setTagRanking(new TagRanking(story.getId(), null, 0, 0));
            story.setParts(getPartsForStory(story.getKey()));
            queueStoryUpdate(story);
        }
        return story;
    }

    /**
     * Gets the story with the requested details from the cache or the table, or downloads it. The
     * listener is answered on the UI thread when called from there.
     */
    public void loadStory(String storyId, EnumSet<StoryDetailType> details, StoryListener<MyStory> listener) {
        if (TextUtils.isEmpty(storyId)) {
            throw new IllegalArgumentException("storyId is empty or null");
        }
        boolean async = ThreadUtils.isUiThread();
        ThreadUtils.execute(new MyStoryFetchTask(this, storyId, details, async, listener));
    }

    /** Saves the story in the background (keyed by its id); the listener gets the stored copy. */
    public void saveStory(StoryLoadListener<MyStory> listener, MyStory story) {
        if (story == null || story.getId() == null) {
            throw new IllegalArgumentException("story or id is null");
        }
        getRequestQueue().submit(new MyStoryLoadTask(this, story, listener), PriorityTaskQueue.TaskPriority.NORMAL);
    }

    /** Runs a queued save: see {@link #saveStory(StoryLoadListener, MyStory)}. */
    void loadStory(MyStory story, StoryLoadListener<MyStory> listener) {
        long key = saveStory(story);
        MyStory savedStory = key == -1L ? null : storyDb.getStoryByRowId(key);
        if (savedStory != null) {
            loadDetails(DEFAULT_DETAILS, savedStory);
            queueStoryUpdate(savedStory);
        }
        if (listener == null) {
            return;
        }
        if (savedStory != null) {
            listener.onResult(savedStory);
        } else {
            listener.onFailure(story, "Failed to save story " + story.getId());
        }
    }

    /**
     * Stores the story: its row is updated when the id is stored already, else inserted. Its
     * details are saved with it. Returns the row key, or -1 when the row could not be written.
     */
    public long saveStory(MyStory story) {
        long key;
        if (story.getId() != null && storyDb.hasStory(story.getId())) {
            key = storyDb.getStoryById(story.getId()).getKey();
            story.setKey(key);
            if (!storyDb.updateStory(key, story.toContentValues())) {
                key = -1L;
            }
        } else {
            key = storyDb.insertStory(story);
        }
        Logger.info(LOG_TAG, LogCategory.OTHER, "saveStory() " + story.getId() + " saved with key " + key);
        if (key == -1L) {
            return key;
        }
        if (story.getDetails() != null) {
            storyDetailsDbAdapter.save(story.getDetails());
        }
        if (story.getRatingDetails() != null) {
            StoryRatingDetailsTable.getInstance(true).save(story.getRatingDetails());
        }
        if (story.getTagRanking() != null) {
            backend.save(story.getTagRanking());
        }
        removeFromCache(story);
        return key;
    }

    /** Writes the values to the story's row; a cached copy is read again from the table. */
    public boolean update(long storyKey, ContentValues values) {
        boolean updated = storyDb.updateStory(storyKey, values);
        if (updated) {
            MyStory story = storyDb.getStoryByRowId(storyKey);
            if (story != null && cache().containsKey(story.getId())) {
                withDetails(story);
            }
        }
        return updated;
    }

    /** Sets the story's sync status (a MyWorksManager.SyncStatus value) on it and in its row. */
    public boolean updateStatus(MyStory story, int status) {
        story.setStatus(status);
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(status));
        return update(story.getKey(), values);
    }

    /** Deletes the story, its parts and its details; the listener, if any, is told when done. */
    public void delete(String storyId, StoryRemovalListener listener) {
        MyStory story = getStory(storyId);
        if (story == null) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        removeFromCache(story);
        AppState.getAppComponent().getMyPartCache().deleteStoryParts(story);
        storyDb.deleteStoryById(storyId);
        storyDetailsDbAdapter.delete(storyId);
        StoryRatingDetailsTable.getInstance(true).delete(storyId);
        backend.delete(storyId);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** Forgets every story of the user, with their parts. */
    public void deleteAll() {
        cacheLock().writeLock().lock();
        try {
            cache().clear();
        } finally {
            cacheLock().writeLock().unlock();
        }
        storyDb.deleteAllStories();
        StoryRatingDetailsTable.getInstance(true).clear();
        AppState.getAppComponent().getMyPartCache().clearCache();
        getRequestQueue().clear();
    }

    public List<String> getStoryIds(int[] statuses, boolean statusesAsNotEqual) {
        return storyDb.getStoryIds(statuses, statusesAsNotEqual);
    }

    public List<MyStory> getStoriesByStatus(int... statuses) {
        List<MyStory> stories = storyDb.getStoriesByStatus(statuses);
        for (MyStory story : stories) {
            withDetails(story);
        }
        return stories;
    }

    /** The stored parts of the story with this row key. */
    public List<MyPart> getPartsForStory(long storyKey) {
        return AppState.getAppComponent().getMyPartCache().getPartsByStoryKey(storyKey);
    }

    /** The stored part with this row key, or null. */
    public MyPart getPart(long partKey) {
        return AppState.getAppComponent().getMyPartCache().getPartByKey(partKey);
    }
}
