/*
 * Keeps the local archive list in step with the user's archive on the server and tells registered
 * listeners about changes. Archived stories are tracked as members of list "1338" in a
 * StoriesListDbAdapter. Archiving a story takes it out of the library and deletes its parts and
 * their text files. Unarchiving puts the story back in the library and clears the flag. Network
 * work runs off the caller's thread: sync goes through ThreadUtils.execute, while archive,
 * unarchive, queue and delete requests go through ThreadUtils.runSerially, using the task classes
 * in this package. Those tasks reach back into this manager through its static helpers and
 * package-visible members. The methods that change the list are synchronized on the manager, so
 * concurrent tasks do not interleave their list updates.
 */
package wp.wattpad.archive;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.collections.StoryCollectionEvents;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.db.StoriesListDbAdapter;
import wp.wattpad.util.stories.manager.StoryCollectionManager;
import wp.wattpad.util.threading.ThreadUtils;

public class ArchiveManager extends StoryCollectionManager<StoryCollectionEvents.Listener<Story>> {
    /**
     * Package-visible so that the task classes log under the same tag.
     */
    static final String TAG = "adventure";
    /**
     * Package-visible so the archive task can parse server results with the same parser that
     * doUnarchiveStories uses.
     */
    ResultParser resultParser = new ResultParser();
    private final StoriesListDbAdapter store;

    public ArchiveManager(StoriesListDbAdapter store) {
        super(store);
        this.store = store;
    }

    /**
     * Static bridge that lets package tasks reach the private storeArchivedStory.
     */
    static void markStoryArchived(ArchiveManager manager, Story story) {
        manager.storeArchivedStory(story);
    }

    /**
     * For each story, the archived flag is set first (with an ADDED event only if the story is
     * newly flagged), then the story is removed from the library.
     */
    private synchronized void storeArchivedStories(List<Story> list) {
        for (Story story : list) {
            storeArchivedStory(story);
            AppState.getAppComponent().libraryManager().removeStoryFromLibrary(story.getId(), false, true);
        }
    }

    /**
     * Reverses an archive: each story goes back into the library, then loses its archived flag.
     * Ids the story service cannot find are skipped without any event.
     */
    synchronized void deleteStoriesLocally(List<String> list) {
        for (String storyId : list) {
            Story story = AppState.getAppComponent().storyService().getStoryById(storyId);
            if (story != null) {
                AppState.getAppComponent().libraryManager().addStoryToLibrary(story, false, false, null);
                removeArchivedFlag(story);
            }
        }
    }

    // "1338" is the id of the archive list in the store.
    private boolean isArchived(String storyId) {
        return this.store.isStoryInList("1338", storyId);
    }

    /**
     * Already-archived stories are left alone, so a duplicate archive writes no second row and
     * fires no second ADDED event.
     */
    private synchronized void storeArchivedStory(Story story) {
        if (!isArchived(story.getId())) {
            this.store.addStoryToList("1338", story.getId());
            dispatchEvent(StoryCollectionEvents.Action.ADDED, Arrays.asList(story));
        }
    }

    /**
     * The store's result decides both the return value and whether REMOVED is dispatched. A story
     * that was not in the list fires nothing and returns false.
     */
    public synchronized boolean removeArchivedFlag(Story story) {
        boolean removeStoryFromList = this.store.removeStoryFromList("1338", story.getId());
        if (removeStoryFromList) {
            dispatchEvent(StoryCollectionEvents.Action.REMOVED, Arrays.asList(story));
        }
        return removeStoryFromList;
    }

    /**
     * Saving goes through the story service, with a SaveStoryCallback bound to this manager.
     */
    public synchronized void saveStory(Story story) {
        AppState.getAppComponent().storyService().saveStory(new SaveStoryCallback(this), story);
    }

    /**
     * Nothing runs and the callback is not called when tryStart refuses. Every path past tryStart
     * ends in resetRunning: here when the user is logged out, and inside SyncArchiveTask
     * otherwise. A stored user name of the literal string "null" counts as logged out.
     */
    public void syncStories(final StoryCollectionEvents.Callback callback) {
        if (!tryStart()) {
            return;
        }
        String userName = AppState.getAppComponent().accountManager().getLoginUserName();
        // Both null and the literal string "null" mean there is no logged-in user.
        if (userName == null || "null".equals(userName)) {
            resetRunning();
            Logger.warn(TAG, LogCategory.OTHER, "We are trying to hit the server in syncStories, but the user is logged out. Doing nothing.");
            callback.onError("User is logged out");
            return;
        }
        ThreadUtils.execute(new SyncArchiveTask(this, userName, callback));
    }

    public List<Story> getCachedArchivedStories() {
        // Any sort mode other than 1 falls back to 0. For example, a preference of 2 queries with
        // mode 0.
        int sortMode = AppPreferences.getSortMode();
        if (sortMode != 1) {
            sortMode = 0;
        }
        Logger.verboseInMethod(TAG, "getArchivedStoriesFromDb()", LogCategory.MANAGER, "Fetching archived stories from db sortMode: " + sortMode);
        // Reads every story in the archive list from the local store, sorted with the chosen mode
        // and with no limit.
        return AppState.getAppComponent().storyService().getStoriesByQuery("1338", null, true, sortMode, null);
    }

    public List<Story> getArchivedStoriesPage(int count, int offset) {
        int sortMode = AppPreferences.getSortMode();
        if (sortMode != 1) {
            sortMode = 0;
        }
        Logger.verbose(TAG, LogCategory.MANAGER, "getArchivedStories() " + count + "," + offset);
        // A positive count gives the string "offset, count", e.g. count=20, offset=10 gives
        // "10, 20"; a count of 0 or less passes null.
        String limit = count > 0 ? offset + ", " + count : null;
        boolean sorted = sortMode == 1 || sortMode == 0;
        int querySortMode = sortMode;
        if (!sorted) {
            querySortMode = -1;
        }
        return AppState.getAppComponent().storyService().getStoriesByQuery("1338", null, sorted, querySortMode, limit);
    }

    /**
     * Counts rows in the archive list locally; no request is made.
     */
    public int getArchivedCount() {
        return this.store.countStoriesInList("1338");
    }

    /**
     * When logged out, nothing opens.
     */
    public void openArchive() {
        String userName = AppState.getAppComponent().accountManager().getLoginUserName();
        if (userName == null || "null".equals(userName)) {
            return;
        }
        UiHelper.openUrl(AppState.getContext(), UrlManager.getUserArchiveUrl(userName));
    }

    /**
     * Unlike the other request methods, this one queues the task without checking login or the
     * list. ArchiveStoriesTask performs those checks when it runs.
     */
    public void archiveStories(List<String> list, StoryCollectionEvents.Callback callback) {
        ThreadUtils.runSerially(new ArchiveStoriesTask(this, list, callback));
    }

    /**
     * Checks login and an empty list before queueing. In either case it returns without calling
     * the callback.
     */
    public void unarchiveStories(List<String> list, StoryCollectionEvents.Callback callback) {
        String userName = AppState.getAppComponent().accountManager().getLoginUserName();
        if (userName == null || "null".equals(userName)) {
            Logger.warn(TAG, LogCategory.OTHER, "We are trying to hit the server in removeArchiveStories, but the user is logged out. Doing nothing.");
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        ThreadUtils.runSerially(() -> doUnarchiveStories(this, userName, list, callback));
    }

    /**
     * A null or empty list queues nothing.
     */
    public void queueArchiveStories(final List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ThreadUtils.runSerially(new QueueArchiveTask(this, list));
    }

    /**
     * A logged-out user only produces a log line. An empty or null list is ignored silently.
     */
    public void queueUnarchiveStories(final List<String> list) {
        final String userName = AppState.getAppComponent().accountManager().getLoginUserName();
        if (userName == null || "null".equals(userName)) {
            Logger.warn(TAG, LogCategory.OTHER, "We are trying to hit the server in removeStoryFromArchive, but the user is logged out. Doing nothing.");
        } else if (list == null || list.isEmpty()) {
        } else {
            ThreadUtils.runSerially(new QueueUnarchiveTask(this, list, userName));
        }
    }

    // Pages through the server's archive and reconciles it with the local archive list.
    static void doSyncStories(ArchiveManager manager, List<Story> list, String url) throws ConnectionUtilsException {
        // Each page is fetched through the HTTP cache. Its stories are appended to the list unless
        // an equal Story, as judged by Story.equals, is already there. The same list therefore
        // grows across pages and is handed back to the caller.
        String nextUrl = url;
        do {
            Logger.verbose(TAG, LogCategory.OTHER, "doSyncStories() request " + nextUrl);
            JSONObject response = (JSONObject) AppState.getAppComponent().connectionUtils().executeCachedRequest(CachePolicy.USE_HTTP_CACHE, nextUrl, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
            JSONArray storiesJson = JsonUtils.getJsonArrayOrDefault(response, "stories", (JSONArray) null);
            if (storiesJson != null) {
                for (int i = 0; i < storiesJson.length(); i++) {
                    JSONObject storyJson = JsonUtils.getJsonObjectAtOrDefault(storiesJson, i, (JSONObject) null);
                    if (storyJson != null) {
                        Story story = new Story(storyJson);
                        if (!list.contains(story)) {
                            list.add(story);
                        }
                    }
                }
            }
            // This walks the whole list gathered so far, not just the current page, so stories
            // from earlier pages are revisited on each later page. A locally archived story takes
            // its reading position from the stored copy. If the stored modify date is older than
            // the server's, the stored copy gets the server date and is saved. For example, a
            // stored date earlier than the server's triggers a save; an equal or later one does
            // not. Any other story is saved through the story service with a SyncStoryCallback.
            for (Story story : list) {
                if (manager.isArchived(story.getId())) {
                    Story storedStory = AppState.getAppComponent().storyService().getStoryById(story.getId());
                    if (storedStory != null) {
                        story.setReadingPosition(storedStory.getReadingPosition());
                        if (storedStory.getModifyDate() != null && story.getModifyDate() != null && storedStory.getModifyDate().compareTo(story.getModifyDate()) < 0) {
                            storedStory.setModifyDate(story.getModifyDate());
                            manager.saveStory(storedStory);
                        }
                    }
                } else {
                    AppState.getAppComponent().storyService().saveStory(new SyncStoryCallback(manager, story), story);
                }
            }
            // Compared against the stories gathered across all fetched pages, only once the last
            // page has been read.
            List<Story> cachedArchivedStories = manager.getCachedArchivedStories();
            Logger.verbose(TAG, LogCategory.OTHER, "doSyncStories() syncing cache " + cachedArchivedStories.size());
            for (Story cachedStory : cachedArchivedStories) {
                if (JsonUtils.getStringOrDefault(response, "nextUrl", (String) null) == null && !list.contains(cachedStory)) {
                    // A cached story the server no longer lists loses its archived flag, firing
                    // REMOVED, and is then passed to removeStory.
                    manager.removeArchivedFlag(cachedStory);
                    manager.removeStory(cachedStory);
                }
            }
            // The loop ends on the first response without a nextUrl. A ConnectionUtilsException on
            // any page propagates to the caller and leaves the saves from earlier pages in place.
            nextUrl = JsonUtils.getStringOrDefault(response, "nextUrl", (String) null);
            if (nextUrl != null) {
                Logger.verbose(TAG, LogCategory.OTHER, "doSyncStories nextUrl " + nextUrl);
            }
        } while (nextUrl != null);
    }

    /**
     * Flags the stories and removes them from the library first, then deletes each story's parts
     * from the part repository and each part's text file.
     */
    static void archiveLocally(ArchiveManager manager, List<Story> list) {
        manager.storeArchivedStories(list);
        for (Story story : list) {
            PartRepository.getInstance().deleteStoryParts(story);
            for (Part part : story.getParts()) {
                part.deleteTextFile();
            }
        }
    }

    static void doUnarchiveStories(ArchiveManager manager, String userName, List<String> storyIds, StoryCollectionEvents.Callback callback) {
        // For ids ["a", "b"], the request goes to the archive URL plus "/a,b". It is sent as a
        // DELETE and carries the query parameters unarchive=1 and stories=a,b.
        String joinedIds = TextUtils.join(",", storyIds);
        String url = UrlManager.getUserArchiveUrl(userName) + "/" + joinedIds;
        Map<String, String> params = new HashMap<>();
        params.put("unarchive", "1");
        params.put("stories", joinedIds);
        String requestUrl = UrlUtils.addQueryParams(url, params);
        Logger.verbose(TAG, LogCategory.OTHER, "unArchiveStories() url " + requestUrl);
        JSONObject response;
        try {
            response = (JSONObject) AppState.getAppComponent().connectionUtils().executeRequest(requestUrl, null, HttpMethod.DELETE, ResponseType.JSON_OBJECT);
        } catch (ConnectionUtilsException exception) {
            Logger.warn(TAG, LogCategory.OTHER, "unArchiveStories() ConnectionUtilsException error = " + exception.getMessage());
            if (callback != null) {
                callback.onError(exception.getMessage());
            }
            return;
        }
        // A null response is only logged. The callback hears nothing.
        if (response == null) {
            Logger.warnInMethod(TAG, "unArchiveStories()", LogCategory.MANAGER, "Got a null JSON response from the server");
        } else {
            Logger.verbose(TAG, LogCategory.OTHER, "unArchiveStories() response " + response.toString());
            ResultParser.ParseResult result = manager.resultParser.parse(response, storyIds);
            // The success and failure checks are not exclusive. A mixed result reaches the
            // callback twice: first onValue, then onError with the server message.
            if (result.getSuccessIds().size() > 0) {
                manager.deleteStoriesLocally(storyIds);
                if (callback != null) {
                    callback.onValue(null);
                }
            }
            if (result.getFailedIds().size() > 0) {
                Logger.warn(TAG, LogCategory.OTHER, "unArchiveStories() archive update error no json returned");
                if (callback != null) {
                    callback.onError(result.getMessage());
                }
            }
        }
    }

    /**
     * Records one removal per id against list "1338".
     */
    static void recordStoryRemovals(ArchiveManager manager, List<String> storyIds) {
        for (String storyId : storyIds) {
            manager.recordStoryRemoval(storyId, "1338");
        }
    }

    /**
     * Deletes the stories from the user's archive on the server, then here.
     */
    public void deleteStories(List<String> storyIds) {
        String userName = AppState.getAppComponent().accountManager().getLoginUserName();
        // Returns silently when logged out or when the id list is null or empty. The task is
        // queued with the user name read at this moment.
        if (userName == null || "null".equals(userName) || storyIds == null || storyIds.isEmpty()) {
            return;
        }
        ThreadUtils.runSerially(new DeleteArchivedStoriesTask(this, storyIds, userName));
    }

    /**
     * Tells the listeners: ADDED and REMOVED as inserted and removed stories, SYNC_FINISHED with
     * the stories the sync loaded.
     */
    void dispatchEvent(StoryCollectionEvents.Action action, List<Story> stories) {
        // Every listener receives the same call. Actions without a branch here, such as
        // SYNC_STARTED, reach no listener method, and the story list may be null for them.
        for (StoryCollectionEvents.Listener<Story> listener : getListeners()) {
            if (action == StoryCollectionEvents.Action.ADDED) {
                listener.onInserted(stories);
            } else if (action == StoryCollectionEvents.Action.REMOVED) {
                listener.onRemoved(stories);
            } else if (action == StoryCollectionEvents.Action.SYNC_FINISHED) {
                listener.onLoaded(stories);
            }
        }
    }

    @Override
    public String getOwnerKey() {
        return "ArchiveManager";
    }

    @Override
    public StoryCollectionManager.ListType getListType() {
        return StoryCollectionManager.ListType.Archive;
    }

    /**
     * Stateless. parse() builds a new ParseResult for each call.
     */
    public static class ResultParser {
        public ParseResult parse(JSONObject response, List<String> storyIds) {
            return new ParseResult(response, storyIds);
        }

        public class ParseResult {
            private String message;
            private int code;
            private ArrayList<String> successIds;
            private ArrayList<String> failedIds;

            /**
             * Reads results.success and the three arrays under results.failed, each defaulting to
             * empty when missing; code defaults to -1. Output follows the order of the requested
             * ids, and ids named in neither set land in neither list. For example, requested [a,
             * b, c] with success [a, b] and notFound [b] gives failed [b] and success [a], and c
             * appears nowhere.
             */
            public ParseResult(JSONObject response, List<String> storyIds) {
                if (response == null) {
                    return;
                }
                this.successIds = new ArrayList<>();
                this.failedIds = new ArrayList<>();
                this.message = JsonUtils.getStringOrDefault(response, "message", (String) null);
                this.code = JsonUtils.getIntOrDefault(response, "code", -1);
                JSONObject results = JsonUtils.getJsonObjectOrDefault(response, "results", (JSONObject) null);
                String[] success = JsonUtils.getStringArrayOrDefault(results, "success", new String[0]);
                HashSet<String> successSet = new HashSet<>(Arrays.asList(success));
                JSONObject failed = JsonUtils.getJsonObjectOrDefault(results, "failed", (JSONObject) null);
                String[] notMoved = JsonUtils.getStringArrayOrDefault(failed, "notMoved", new String[0]);
                String[] notFound = JsonUtils.getStringArrayOrDefault(failed, "notFound", new String[0]);
                String[] notInLibrary = JsonUtils.getStringArrayOrDefault(failed, "notInLibrary", new String[0]);
                HashSet<String> failedSet = new HashSet<>();
                for (String id : notMoved) {
                    failedSet.add(id);
                }
                for (String id : notFound) {
                    failedSet.add(id);
                }
                for (String id : notInLibrary) {
                    failedSet.add(id);
                }
                // An id reported as failed is never counted as a success.
                for (String storyId : storyIds) {
                    if (failedSet.contains(storyId)) {
                        this.failedIds.add(storyId);
                    } else if (successSet.contains(storyId)) {
                        this.successIds.add(storyId);
                    }
                }
            }

            public String getMessage() {
                return this.message;
            }

            public List<String> getSuccessIds() {
                return this.successIds;
            }

            public List<String> getFailedIds() {
                return this.failedIds;
            }
        }
    }
}
