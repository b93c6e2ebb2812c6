/*
 * Writes one Story to the story table and then refreshes the repository from what was stored, as a
 * keyed task on a priority queue. It first checks the in-memory cache under its read lock to
 * choose between updating and inserting, falling back to a database existence check when the story
 * is not cached. Only after the row is written does it save the attached detail records, and then
 * it reads the row back, loads its details, queues a cache update, and notifies the callback and
 * the repository's listeners. A tag ranking is saved whether or not the row write succeeded.
 */
package wp.wattpad.internal.services.stories;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.model.stories.details.TagRanking;
import wp.wattpad.internal.model.stories.details.db.StoryRatingDetailsTable;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.PriorityTaskQueue;

class SaveStoryTask implements PriorityTaskQueue.KeyedTask {
    final StoryRepository cache;
    final Story story;
    final BaseStoryService.StoryLoadListener callback;
    SaveStoryTask(StoryRepository cache, Story story, BaseStoryService.StoryLoadListener callback) {
        this.cache = cache;
        this.story = story;
        this.callback = callback;
    }

    @Override
    public Object getKey() {
        // The story id is the key, so every task for the same story has the same key in the queue.
        return getStoryId();
    }

    public String getStoryId() {
        return story.getId();
    }

    @Override
    public void run() {
        boolean isInCache = false;
        try {
            // The read lock is held only for the containsKey check and is released in finally, so
            // a failing lookup cannot leave it locked.
            this.cache.cacheLock().readLock().lock();
            isInCache = this.cache.cache().containsKey(this.story.getId());
        } finally {
            this.cache.cacheLock().readLock().unlock();
        }
        Logger.log(StoryRepository.LOG_TAG, LogCategory.OTHER,
                "saveStory() " + this.story.getTitle() + ", " + this.story.getId() + " isInCache " + isInCache);
        boolean updatedDB = false;
        // A cached story is taken to have a row already, so it is updated without checking the
        // database.
        if (isInCache) {
            // A key of -1 is replaced by the key of the story already held, so the story carries
            // the existing key when it is written.
            if (this.story.getKey() == -1L) {
                Story existing = this.cache.getStoryById(this.story.getId());
                if (existing != null) {
                    Logger.log(StoryRepository.LOG_TAG, LogCategory.OTHER,
                            "saveStory() " + this.story.getId() + " setting key to " + existing.getKey());
                    this.story.setKey(existing.getKey());
                }
            }
            Logger.log(StoryRepository.LOG_TAG, LogCategory.OTHER,
                    "saveStory() " + this.story.getId() + " updating existing entry");
            updatedDB = this.cache.storyDb.updateStory(this.story.getId(), this.story.toContentValues());
        } else {
            // When the story is not cached, the database decides: a missing row is inserted, an
            // existing one is updated.
            boolean isInDB = this.cache.storyDb.hasStory(this.story.getId());
            Logger.log(StoryRepository.LOG_TAG, LogCategory.OTHER,
                    "saveStory() " + this.story.getTitle() + ", " + this.story.getId() + " isInDb " + isInDB);
            if (!isInDB) {
                updatedDB = this.cache.storyDb.saveStory(this.story);
            } else {
                if (this.story.getKey() == -1L) {
                    Story existing = this.cache.getStoryById(this.story.getId());
                    if (existing != null) {
                        Logger.log(StoryRepository.LOG_TAG, LogCategory.OTHER,
                                "saveStory() " + this.story.getId() + " setting key to " + existing.getKey());
                        this.story.setKey(existing.getKey());
                    }
                }
                Logger.log(StoryRepository.LOG_TAG, LogCategory.OTHER,
                        "saveStory() " + this.story.getId() + " updating existing entry");
                updatedDB = this.cache.storyDb.updateStory(this.story.getId(), this.story.toContentValues());
            }
        }
        // Detail records are saved only after the story row was written; each null detail is
        // skipped, and each adapter's save updates or inserts by id.
        if (updatedDB) {
            Logger.log(StoryRepository.LOG_TAG, LogCategory.OTHER,
                    "saveStory() " + this.story.getTitle() + ", " + this.story.getId() + " updating the details...");
            if (this.story.getDetails() != null) {
                Logger.log(StoryRepository.LOG_TAG, LogCategory.OTHER,
                        "saveStory() " + this.story.getTitle() + ", " + this.story.getId() + " saving details()");
                this.cache.storyDetailsDbAdapter.save(this.story.getDetails());
            }
            if (this.story.getSocialProof() != null) {
                Logger.log(StoryRepository.LOG_TAG, LogCategory.OTHER,
                        "saveStory() " + this.story.getTitle() + ", " + this.story.getId() + " saving socialproof()");
                this.cache.socialDetailsDbAdapter.save(this.story.getSocialProof());
            }
            if (this.story.getReadingProgress() != null) {
                Logger.log(StoryRepository.LOG_TAG, LogCategory.OTHER,
                        "saveStory() " + this.story.getTitle() + ", " + this.story.getId() + " saving readingprogress()");
                this.cache.readingProgressDbAdapter.save(this.story.getReadingProgress());
            }
            if (this.story.getPromotionDetails() != null) {
                Logger.log(StoryRepository.LOG_TAG, LogCategory.OTHER,
                        "saveStory() " + this.story.getTitle() + ", " + this.story.getId() + " saving promotionDetails()");
                this.cache.promotionDetailsDbAdapter.save(this.story.getPromotionDetails());
            }
            if (this.story.getExtraDetails() != null) {
                // Extra details go through the StoryRatingDetailsTable instance rather than an
                // adapter held by the repository.
                StoryRatingDetailsTable.getInstance(false).save(this.story.getExtraDetails());
            }
        }
        // The tag ranking is saved even when the story row was not written.
        TagRanking ranking = this.story.getTagRanking();
        if (ranking != null) {
            this.cache.backend.save(ranking);
        }
        Logger.log(StoryRepository.LOG_TAG, LogCategory.OTHER,
                "saveStory() " + this.story.getTitle() + ", " + this.story.getId() + " updating the cache");
        // The row is read back from the database so that the cache and the listeners get the
        // stored state rather than the object that was passed in.
        Story localStory = this.cache.storyDb.getStoryById(this.story.getId());
        if (updatedDB) {
            // Details are loaded and a cache update queued only when the write succeeded.
            this.cache.loadDetails(BaseStoryService.DEFAULT_DETAILS, localStory);
            this.cache.queueStoryUpdate(localStory);
        }
        // Success needs both the write and the read-back; for example, a row written but not found
        // again falls through to the failure branch.
        if (updatedDB && localStory != null) {
            Logger.log(StoryRepository.LOG_TAG, LogCategory.OTHER,
                    "saveStory() " + this.story.getTitle() + ", " + this.story.getId() + " succeeded, notifying...");
            // The row is read back without parts: they go on with the story that was saved.
            localStory.setParts(this.story.getParts());
            if (this.callback != null) {
                this.callback.onResult(localStory);
            }
            this.cache.notifyCallbacks(localStory);
        } else {
            Logger.log(StoryRepository.LOG_TAG, LogCategory.OTHER,
                    "saveStory() " + this.story.getTitle() + ", " + this.story.getId()
                            + (updatedDB ? " failed to fetch saved Story from DB" : " failed to update Story in DB"));
            if (this.callback != null) {
                // The callback gets the same message whichever step failed, along with the story
                // that was passed in; only the log line tells the two cases apart.
                this.callback.onFailure(this.story, "Failed to fetch saved Story from DB");
            }
        }
    }
}
