/*
 * Base for managers of one story list (library, archive or reading list) that queue changes made
 * offline and replay them later. Additions and removals are stored as JSON actions under the
 * subclass's owner key. The sync methods read those actions, delete each before applying it, and
 * route it by list type to the annotations cache, the archive manager or the reading list manager.
 * A running flag lets subclasses guard against overlapping runs through tryStart and resetRunning.
 */
package wp.wattpad.util.stories.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.base.BaseManager;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.LibraryCache;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.db.StoriesListDbAdapter;
import wp.wattpad.util.db.OfflineDbActions;

public abstract class StoryCollectionManager<L> extends BaseManager<L> {
    private static String logTag = "adventure";
    private final StoriesListDbAdapter libraryStore;
    /**
     * tryStart succeeds only while this is false and sets it to true. Further tryStart calls
     * return false until resetRunning clears it.
     */
    protected AtomicBoolean running = new AtomicBoolean(false);
    private LibraryCache storySetAnnotationsCache;

    public enum ListType {
        MyLibrary,
        Archive,
        ReadingList
    }

    public abstract ListType getListType();

    public abstract String getOwnerKey();

    public StoryCollectionManager(StoriesListDbAdapter store) {
        this.libraryStore = store;
        this.storySetAnnotationsCache = new LibraryCache();
    }

    public void resetRunning() {
        this.running.set(false);
    }

    public boolean isRunning() {
        return this.running.get();
    }

    /**
     * Atomic check-and-set: of two concurrent callers, only one gets true.
     */
    protected boolean tryStart() {
        return this.running.compareAndSet(false, true);
    }

    /**
     * Recreates the cache if it is null. The sync methods read the field directly instead.
     */
    protected LibraryCache getLibraryCache() {
        if (this.storySetAnnotationsCache == null) {
            this.storySetAnnotationsCache = new LibraryCache();
        }
        return this.storySetAnnotationsCache;
    }

    public static boolean isStoryInList(String storyId, String listId) {
        return StoriesListDbAdapter.getInstance().isStoryInList(listId, storyId);
    }

    /**
     * Linearly scans the id array kept in preferences. An entry that can't be read as a string
     * becomes null and never matches.
     */
    public static boolean isStoryIdOffline(String storyId) {
        JSONArray ids = AppPreferences.getRecentOfflineRemovalIds();
        for (int i = 0; i < ids.length(); i++) {
            if (storyId.equals(JsonUtils.getStringOrDefault(ids, i, (String) null))) {
                return true;
            }
        }
        return false;
    }

    public synchronized void removeStory(Story story) {
        removeStoryFromDb(story, null);
    }

    /**
     * Files, part rows, the story record and the cached cover are removed only when the story is
     * in no list at all. Parts are loaded first so their text files can be deleted before
     * deleteStoryParts removes the rows. If the story is still listed, onComplete gets onSuccess
     * at once; with a null onComplete, as removeStory passes, nothing happens.
     */
    public synchronized void removeStoryFromDb(Story story, BaseStoryService.StoryRemovalListener onComplete) {
        if (!this.libraryStore.isStoryInAnyList(story.getId())) {
            long storyKey = story.getKey();
            List<Part> parts = PartRepository.getInstance().getStoryPartsByKey(storyKey);
            for (Part part : parts) {
                part.getTextFile().delete();
            }
            PartRepository.getInstance().deleteStoryParts(story);
            AppState.getAppComponent().storyService().deleteStory(story.getId(), onComplete);
            AppState.getAppComponent().imageCache().invalidate(story.getCoverUrl());
        } else if (onComplete != null) {
            Logger.info(logTag, "removeStoryFromDb()", LogCategory.MANAGER, "Could not delete story b/c it was still in other lists: " + story.getId());
            onComplete.onSuccess();
        }
    }

    /**
     * Stores the pair under OFFLINE_JSON_LIST_ID and OFFLINE_JSON_STORY_ID, the same keys that
     * syncOfflineAdditions reads back.
     */
    public void recordStoryAddition(String storyId, String listId) {
        JSONObject json = new JSONObject();
        JsonUtils.putString(json, "OFFLINE_JSON_LIST_ID", listId);
        JsonUtils.putString(json, "OFFLINE_JSON_STORY_ID", storyId);
        OfflineDbActions.getInstance().insertAction(getOwnerKey(), OfflineDbActions.ActionType.STORY_ADDITION, json.toString());
    }

    public void recordStoryRemoval(String storyId, String listId) {
        JSONObject json = new JSONObject();
        JsonUtils.putString(json, "OFFLINE_JSON_LIST_ID", listId);
        JsonUtils.putString(json, "OFFLINE_JSON_STORY_ID", storyId);
        OfflineDbActions.getInstance().insertAction(getOwnerKey(), OfflineDbActions.ActionType.STORY_REMOVAL, json.toString());
        // For these two list ids the story id is also appended to the preference array that
        // isStoryIdOffline scans. Repeated removals append the same id again.
        if ("1338".equals(listId) || "1337".equals(listId)) {
            JSONArray newArray = AppPreferences.getRecentOfflineRemovalIds();
            newArray.put(storyId);
            AppPreferences.setRecentOfflineRemovalIds(newArray);
        }
    }

    /**
     * Each STORY_ADDITION action for this owner is deleted after its JSON parses but before it is
     * applied. A failed apply is lost unless it is re-recorded, as the MyLibrary
     * ConnectionException path does. Actions with null data or malformed JSON are never deleted.
     */
    public synchronized void syncOfflineAdditions() {
        for (OfflineDbActions.OfflineDbAction action : OfflineDbActions.getInstance().fetchActions(getOwnerKey(), OfflineDbActions.ActionType.STORY_ADDITION)) {
            String additionJson = action.getData();
            if (additionJson != null) {
                try {
                    JSONObject dataJson = new JSONObject(additionJson);
                    String storyId = JsonUtils.getStringOrDefault(dataJson, "OFFLINE_JSON_STORY_ID", (String) null);
                    OfflineDbActions.getInstance().deleteAction(action);
                    if (getListType() == ListType.MyLibrary) {
                        try {
                            Logger.verbose(logTag, LogCategory.OTHER, "syncOfflineChanges() Library STORY_ADDITION for " + storyId);
                            this.storySetAnnotationsCache.addStory(storyId);
                        } catch (ConnectionException e) {
                            recordStoryAddition(storyId, "1337");
                        }
                    } else if (getListType() == ListType.Archive) {
                        Logger.verbose(logTag, LogCategory.OTHER, "syncOfflineChanges() Archive ADDITIONS:" + getOwnerKey() + " adding " + storyId);
                        List<String> storyIds = new ArrayList<>(1);
                        // An archive addition is dropped when the story isn't found in the local
                        // store.
                        Story story = AppState.getAppComponent().storyService().getStoryById(storyId);
                        if (story != null) {
                            storyIds.add(story.getId());
                            AppState.getAppComponent().archiveManager().archiveStories(storyIds, null);
                        }
                    } else if (getListType() == ListType.ReadingList) {
                        String listId = JsonUtils.getStringOrDefault(dataJson, "OFFLINE_JSON_LIST_ID", (String) null);
                        Logger.verbose(logTag, LogCategory.OTHER, "syncOfflineChanges() ReadingList ADDITIONS:" + getOwnerKey() + " adding " + storyId + " to " + listId);
                        // Entries missing either id, or whose list id contains
                        // "OfflineReadingList-", are not sent.
                        if (!(listId == null || storyId == null || listId.contains("OfflineReadingList-"))) {
                            AppState.getAppComponent().readingListManager().addStoryToList(storyId, listId, false);
                        }
                    }
                } catch (JSONException e2) {
                }
            }
        }
    }

    /**
     * Mirrors syncOfflineAdditions for STORY_REMOVAL actions, with three differences: it is not
     * synchronized, it logs malformed JSON, and archive removals send the id without a local
     * lookup. On a MyLibrary ConnectionException it re-records through recordStoryRemoval, which
     * also appends the id to the preference array again.
     */
    public void syncOfflineRemovals() {
        for (OfflineDbActions.OfflineDbAction action : OfflineDbActions.getInstance().fetchActions(getOwnerKey(), OfflineDbActions.ActionType.STORY_REMOVAL)) {
            String additionJson = action.getData();
            if (additionJson != null) {
                try {
                    JSONObject dataJson = new JSONObject(additionJson);
                    String storyId = JsonUtils.getStringOrDefault(dataJson, "OFFLINE_JSON_STORY_ID", (String) null);
                    OfflineDbActions.getInstance().deleteAction(action);
                    if (getListType() == ListType.MyLibrary) {
                        try {
                            Logger.verbose(logTag, LogCategory.OTHER, "syncOfflineChanges() Library STORY_REMOVAL for " + storyId);
                            this.storySetAnnotationsCache.removeStory(storyId);
                        } catch (ConnectionException e) {
                            recordStoryRemoval(storyId, "1337");
                        }
                    } else if (getListType() == ListType.Archive) {
                        Logger.verbose(logTag, LogCategory.OTHER, "syncOfflineChanges() ARCHIVE STORY_REMOVAL for " + storyId);
                        List<String> storyIds = new ArrayList<>(1);
                        storyIds.add(storyId);
                        AppState.getAppComponent().archiveManager().unarchiveStories(storyIds, null);
                    } else if (getListType() == ListType.ReadingList) {
                        String listId = JsonUtils.getStringOrDefault(dataJson, "OFFLINE_JSON_LIST_ID", (String) null);
                        Logger.verbose(logTag, LogCategory.OTHER, "syncOfflineChanges() READING LIST REMOVALS:" + getListType().name() + " removing " + storyId + " from " + listId);
                        if (!(listId == null || storyId == null || listId.contains("OfflineReadingList-"))) {
                            AppState.getAppComponent().readingListManager().removeStoryFromList(storyId, listId);
                        }
                    }
                } catch (JSONException e2) {
                    Logger.error(logTag, LogCategory.OTHER, "JSON exception syncing offline removals");
                }
            }
        }
    }
}
