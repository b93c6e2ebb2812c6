package wp.wattpad.readinglist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.TextCallback;
import wp.wattpad.util.threading.ThreadUtils;

import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.db.StoriesListDbAdapter;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.network.connection.exceptions.NoConnectionException;

/**
 * The user's reading lists: which stories each list holds, kept in the story list store and sent
 * to the server.
 */
public class ReadingListManager {
    public static final String TAG = "ReadingListManager";
    static final String LOG_TAG = TAG;

    final ConnectionUtils connectionUtils;
    final AccountManager accountManager = AppState.getAppComponent().accountManager();
    final StoriesListDbAdapter listStore;
    final wp.wattpad.util.db.ReadingListDbAdapter readingListDbAdapter = AppState.getAppComponent().getReadingListDbAdapter();
    final wp.wattpad.internal.services.stories.StoryRepository storyService = AppState.getAppComponent().storyService();
    /** Runs the downloads and updates of a list's stories, one at a time. */
    final java.util.concurrent.Executor executor = ThreadUtils.newExecutor(TAG);
    private final List<ListChangeListener> changeListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public ReadingListManager(ConnectionUtils connectionUtils, StoriesListDbAdapter listStore) {
        this.connectionUtils = connectionUtils;
        this.listStore = listStore;
    }

    /**
     * Adds the story to the list here and on the server; a failed request is logged, and reported
     * as an error too when asked to.
     */
    public void addStoryToList(String storyId, String listId, boolean reportFailure) {
        listStore.addStoryToList(listId, storyId);
        try {
            connectionUtils.executeRequest(UrlManager.getListStoriesUrl(listId),
                    Collections.singletonList(new KeyValuePair("stories", storyId)), HttpMethod.POST, ResponseType.JSON_OBJECT);
        } catch (NoConnectionException e) {
            AppState.getAppComponent().offlineQueue().insertAction(TAG, OfflineDbActions.ActionType.STORY_ADDITION, listId + "," + storyId);
        } catch (ConnectionUtilsException e) {
            String message = "addStoryToList() " + storyId + " to " + listId + " failed: " + e.getMessage();
            if (reportFailure) {
                Logger.error(TAG, LogCategory.MANAGER, message);
            } else {
                Logger.warn(TAG, LogCategory.MANAGER, message);
            }
        }
    }

    public void removeStoryFromList(String storyId, String listId) {
        listStore.removeStoryFromList(listId, storyId);
        try {
            connectionUtils.executeRequest(UrlManager.getListStoriesUrl(listId) + "/" + storyId, null, HttpMethod.DELETE, ResponseType.JSON_OBJECT);
        } catch (NoConnectionException e) {
            AppState.getAppComponent().offlineQueue().insertAction(TAG, OfflineDbActions.ActionType.STORY_REMOVAL, listId + "," + storyId);
        } catch (ConnectionUtilsException e) {
            Logger.warn(TAG, LogCategory.MANAGER, "removeStoryFromList() " + storyId + " from " + listId + " failed: " + e.getMessage());
        }
    }

    /**
     * What happened to a story in a list.
     */
    public enum ListChange {
        STORY_ADDED,
        STORY_REMOVED
    }

    /**
     * Hears the end of creating a reading list, on the UI thread.
     */
    public interface CreateListListener {
        void onListCreated(ReadingList list);

        void onListCreateFailed(String message);
    }

    /**
     * The logged-in user's reading lists, as stored on this device.
     */
    public List<ReadingList> getReadingLists() {
        return AppState.getAppComponent().getReadingListDbAdapter()
                .getReadingListsForUser(AppState.getAppComponent().accountManager().getLoginUserName());
    }

    /**
     * Creates the list on the server, then stores it here; off the UI thread.
     */
    public void createReadingList(CreateListListener listener, String name) {
        ThreadUtils.execute(() -> {
            try {
                JSONObject json = (JSONObject) connectionUtils.executeRequest(UrlManager.getListsUrl(),
                        Collections.singletonList(new KeyValuePair("name", name)), HttpMethod.POST, ResponseType.JSON_OBJECT);
                ReadingList list = new ReadingList(json);
                AppState.getAppComponent().getReadingListDbAdapter().addReadingList(list);
                ThreadUtils.runOnUiThread(() -> listener.onListCreated(list));
                notifyListeners(changed -> changed.onListInserted(list));
            } catch (ConnectionUtilsException e) {
                Logger.warn(TAG, LogCategory.MANAGER, "createReadingList() " + name + " failed: " + e.getMessage());
                ThreadUtils.runOnUiThread(() -> listener.onListCreateFailed(e.getMessage()));
            }
        });
    }

    /**
     * As addStoryToList(String, String, boolean), off the UI thread; the callback hears the
     * server's answer on the UI thread.
     */
    public void addStoryToList(Story story, String listId, boolean reportFailure, TextCallback callback) {
        ThreadUtils.execute(() -> {
            listStore.addStoryToList(listId, story.getId());
            try {
                connectionUtils.executeRequest(UrlManager.getListStoriesUrl(listId),
                        Collections.singletonList(new KeyValuePair("stories", story.getId())), HttpMethod.POST, ResponseType.JSON_OBJECT);
                ThreadUtils.runOnUiThread(() -> callback.onSuccess(listId));
            } catch (ConnectionUtilsException e) {
                if (e instanceof NoConnectionException) {
                    AppState.getAppComponent().offlineQueue().insertAction(TAG, OfflineDbActions.ActionType.STORY_ADDITION, listId + "," + story.getId());
                }
                String message = "addStoryToList() " + story.getId() + " to " + listId + " failed: " + e.getMessage();
                if (reportFailure) {
                    Logger.error(TAG, LogCategory.MANAGER, message);
                } else {
                    Logger.warn(TAG, LogCategory.MANAGER, message);
                }
                ThreadUtils.runOnUiThread(() -> callback.onFailure(e.getMessage()));
            }
        });
    }

    /**
     * As removeStoryFromList(String, String), off the UI thread; the callback hears the server's
     * answer on the UI thread.
     */
    public void removeStoryFromList(Story story, String listId, boolean reportFailure, TextCallback callback) {
        ThreadUtils.execute(() -> {
            listStore.removeStoryFromList(listId, story.getId());
            try {
                connectionUtils.executeRequest(UrlManager.getListStoriesUrl(listId) + "/" + story.getId(), null, HttpMethod.DELETE, ResponseType.JSON_OBJECT);
                ThreadUtils.runOnUiThread(() -> callback.onSuccess(listId));
            } catch (ConnectionUtilsException e) {
                if (e instanceof NoConnectionException) {
                    AppState.getAppComponent().offlineQueue().insertAction(TAG, OfflineDbActions.ActionType.STORY_REMOVAL, listId + "," + story.getId());
                }
                String message = "removeStoryFromList() " + story.getId() + " from " + listId + " failed: " + e.getMessage();
                if (reportFailure) {
                    Logger.error(TAG, LogCategory.MANAGER, message);
                } else {
                    Logger.warn(TAG, LogCategory.MANAGER, message);
                }
                ThreadUtils.runOnUiThread(() -> callback.onFailure(e.getMessage()));
            }
        });
    }

    /**
     * Keeps the stored list's story count in step with a story added to or removed from it.
     */
    public void notifyListChanged(ListChange change, String storyId, String listId) {
        ReadingList list = AppState.getAppComponent().getReadingListDbAdapter().getReadingListById(listId);
        if (list != null) {
            list.setNumStories(Math.max(0, list.getNumStories() + (change == ListChange.STORY_ADDED ? 1 : -1)));
            AppState.getAppComponent().getReadingListDbAdapter().updateReadingList(list);
        }
        Logger.log(TAG, LogCategory.MANAGER, "Story " + storyId + " " + change + " in list " + listId);
        notifyListeners(changed -> changed.onStoryStateChanged(change.ordinal() + 1, listId, null));
    }

    /**
     * Hears one reading list fetched from the server, on the UI thread.
     */
    public interface ReadingListCallback {
        void onReadingListFetched(ReadingList list);

        void onReadingListFetchFailed(String message);
    }

    /**
     * Fetches the list (its name, owner, story count and cover) off the UI thread.
     */
    public void fetchReadingList(String listId, ReadingListCallback callback) {
        ThreadUtils.execute(new ReadingListFetcher(this, listId, callback));
    }

    /**
     * Fetches the list's tags off the UI thread.
     */
    public void fetchListTags(String listId, TagsCallback callback) {
        ThreadUtils.execute(new StoryTagsFetcher(this, listId, callback));
    }

    /**
     * Hears a page of reading lists fetched from the server, on the UI thread.
     */
    public interface ReadingListsListener {
        /**
         * @param nextUrl the next page's url, or null after the last page
         */
        void onReadingListsDownloaded(List<ReadingList> lists, String nextUrl);

        void onReadingListsDownloadFailed();
    }

    /**
     * Hears the outcome of removing a reading list, on the UI thread.
     */
    public interface RemoveListCallback {
        /**
         * @param queued true when the server could not be reached and the removal waits for a
         *               later sync
         */
        void onListRemoved(ReadingList list, boolean queued);

        void onListRemoveFailed(ReadingList list);
    }

    /**
     * Told, on the UI thread, of each change to the user's reading lists on this device.
     */
    public interface ListChangeListener {
        void onListInserted(ReadingList list);

        /**
         * @param state the ListChange's ordinal plus one
         * @param story the story, where the change names more than its id
         */
        void onStoryStateChanged(int state, String listId, Story story);

        void onAdapterRefreshed();

        void onListRemoved(String listId);

        void onListRenamed(String listId, String newName);
    }

    /**
     * Hears a story's tags, on the UI thread.
     */
    public interface TagsCallback {
        void onTagsFetched(List<String> tags);

        void onTagsFetchFailed(String message);
    }

    /**
     * Hears a page of the user's reading lists, on the UI thread.
     */
    public interface ListsLoadListener {
        /**
         * @param nextUrl the next page's url, or null after the last page
         */
        void onListsLoaded(List<ReadingList> lists, String nextUrl);

        void onLoadFailed(String message);
    }

    /**
     * The server's answer to a request, as JSON. A reply reaches here only after a successful
     * request, so its status is 200 unless the answer names another.
     */
    class ServerResponse {
        private final JSONObject json;

        ServerResponse(JSONObject json) {
            this.json = json;
        }

        int getStatusCode() {
            return json.optInt("status", 200);
        }
    }

    /**
     * Hears a page of story skeletons (id, title, author, cover), on the UI thread.
     */
    public interface SkeletonStoriesCallback {
        /**
         * @param startNewList true for the first page, whose stories replace those shown
         * @param nextUrl      the next page's url, or null after the last page
         */
        void onSkeletonStoriesLoaded(List<Story> stories, boolean startNewList, String nextUrl);
    }

    /**
     * Loads the story skeletons at the url off the UI thread: one page, or with loadAll pages
     * until about limit stories have come.
     */
    public void fetchSkeletonStories(String url, boolean startNewList, int limit, boolean loadAll, SkeletonStoriesCallback callback) {
        ThreadUtils.execute(new SkeletonStoriesLoader(this, startNewList, url, callback, limit, loadAll));
    }

    /**
     * Hears the stories of a list as they download or sync, on the UI thread.
     */
    public interface StoriesDownloadListener {
        /**
         * @param refreshList true for the first page, whose stories replace those shown
         * @param nextUrl     the next page's url, or null after the last page
         */
        void onStoriesDownloaded(List<Story> stories, boolean refreshList, String nextUrl);

        void onStoriesSynced(List<Story> refreshedStories, String nextUrl);

        void onSyncFailed(Exception exception);
    }

    /**
     * How much of each story a download asks for: the skeleton (title, author, cover), all of it,
     * or both in turn.
     */
    public enum DownloadType {
        SKELETON, COMPLETE, BOTH
    }

    /**
     * Downloads the story skeletons at the url off the UI thread, as fetchSkeletonStories does,
     * for a listener that also hears a failed request.
     */
    public void downloadStoriesFromUrl(String url, StoriesDownloadListener listener, int limit, boolean startNewList, boolean loadAll) {
        SkeletonStoriesLoader loader = new SkeletonStoriesLoader(this, startNewList, url, listener::onStoriesDownloaded, limit, loadAll);
        loader.failureListener = listener;
        ThreadUtils.execute(loader);
    }

    /**
     * Hears the stories fetched by id, on the UI thread.
     */
    public interface StoryMetadataListener {
        void onMetadataDownloaded(List<Story> stories);

        void onMetadataDownloadFailed(ConnectionUtilsException exception);
    }

    /**
     * Downloads the list's stories off the UI thread: the first page of skeletons, their full
     * details, or both in turn.
     */
    public void downloadStoriesInReadingList(String listId, DownloadType type, StoriesDownloadListener listener) {
        downloadStoriesInReadingList(this, listener, listId, type);
    }

    static void downloadStoriesInReadingList(ReadingListManager manager, StoriesDownloadListener listener, String listId, DownloadType type) {
        manager.executor.execute(new StoryDownloadTask(manager, listId, type, listener));
    }

    /**
     * Brings the shown stories of the list up to date with the server off the UI thread: the
     * listener hears the current stories through onStoriesSynced.
     */
    public void updateReadingListStories(String listId, StoriesDownloadListener listener, List<wp.wattpad.ui.adapters.items.ReadingListStoryItem> shown, DownloadType type) {
        executor.execute(new UpdateReadingListStoriesTask(this, listId, listener, new ArrayList<>(shown), type));
    }

    static void downloadStoryMetadata(ReadingListManager manager, StoryMetadataListener listener, String listId, List<String> storyIds, DownloadType type) {
        manager.executor.execute(new SkeletonMetadataTask(manager, storyIds, new java.util.HashMap<String, String>(), type, listener, listId));
    }

    /**
     * Before a download: the list removals made offline go to the server first, so that its
     * answer holds no removed list.
     */
    void prepareDownload() {
        syncOfflineListRemovals();
    }

    /**
     * A download blocks on the network, so it must not run on the UI thread.
     */
    void checkDownloadState() {
        if (ThreadUtils.isUiThread()) {
            throw new IllegalStateException("Reading list stories are downloaded off the UI thread");
        }
    }

    ReadingList getReadingList(String listId) {
        return readingListDbAdapter.getReadingListById(listId);
    }

    public void addListChangeListener(ListChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeListChangeListener(ListChangeListener listener) {
        changeListeners.remove(listener);
    }

    private void notifyListeners(java.util.function.Consumer<ListChangeListener> change) {
        for (ListChangeListener listener : changeListeners) {
            ThreadUtils.runOnUiThread(() -> change.accept(listener));
        }
    }

    /**
     * Loads the first page of the logged-in user's reading lists.
     */
    public void loadLists(ListsLoadListener listener, boolean useCache) {
        fetchLists(accountManager.getLoginUserName(), null, useCache, listener);
    }

    /**
     * Fetches the user's reading lists at nextUrl (the first page when null) off the UI thread.
     */
    public void fetchLists(String userName, String nextUrl, boolean useCache, ListsLoadListener listener) {
        ThreadUtils.execute(new FetchReadingListsTask(this, nextUrl != null ? nextUrl : UrlManager.getUserListsUrl(userName), useCache,
                new ReadingListsListener() {
                    @Override
                    public void onReadingListsDownloaded(List<ReadingList> lists, String next) {
                        listener.onListsLoaded(lists, next);
                    }

                    @Override
                    public void onReadingListsDownloadFailed() {
                        listener.onLoadFailed(AppState.getContext().getString(wp.wpbeta.R.string.connectionerror));
                    }
                }, userName));
    }

    /**
     * Fetches the user's reading lists from the server off the UI thread; the user's own lists
     * are stored on this device too.
     */
    public void fetchReadingListsFromServer(String userName, ReadingListsListener listener, boolean useCache) {
        ThreadUtils.execute(new FetchReadingListsTask(this, UrlManager.getUserListsUrl(userName), useCache, listener, userName));
    }

    /**
     * Removes the list here and on the server off the UI thread; the callback may be null.
     */
    public void removeReadingList(ReadingList list, RemoveListCallback callback) {
        ThreadUtils.execute(new RemoveReadingListTask(this, list, callback));
    }

    static List<ReadingList> parseReadingLists(ReadingListManager manager, JSONArray lists) {
        List<ReadingList> parsed = new ArrayList<>();
        for (int i = 0; i < lists.length(); i++) {
            JSONObject json = lists.optJSONObject(i);
            if (json != null && json.optString("id", null) != null) {
                parsed.add(new ReadingList(json));
            }
        }
        return parsed;
    }

    /**
     * Stores the user's lists in the given order; with replace, the lists stored before are
     * dropped first.
     */
    static void saveReadingLists(ReadingListManager manager, List<ReadingList> lists, String userName, boolean replace) {
        wp.wattpad.util.db.ReadingListDbAdapter store = AppState.getAppComponent().getReadingListDbAdapter();
        if (replace) {
            store.deleteAllForUser(userName);
        }
        for (ReadingList list : lists) {
            if (store.getReadingListById(list.getId()) == null) {
                store.addReadingList(list);
            } else {
                store.updateReadingList(list);
            }
        }
        store.updateDisplayOrder(lists, userName);
    }

    /**
     * Hears the outcome of renaming a reading list, on the UI thread.
     */
    public interface RenameListener {
        void onListRenamed(ReadingList list, String name);

        void onListRenameFailed(ReadingList list, String reason);
    }

    /**
     * Hears the outcome of reordering the lists or a list's stories, on the UI thread.
     */
    public interface ReorderCallback {
        void onReorderSuccess();

        void onReorderFailed();
    }

    /**
     * Renames the list on the server, then here; off the UI thread. The listener may be null.
     */
    public void renameReadingList(ReadingList list, String name, RenameListener listener) {
        ThreadUtils.execute(() -> {
            RenameListCallback callback = new RenameListCallback(this, list, name, listener);
            try {
                callback.onSuccess(connectionUtils.executeRequest(UrlManager.getListByIdUrl(list.getId()),
                        Collections.singletonList(new KeyValuePair("name", name)), HttpMethod.PUT, ResponseType.JSON_OBJECT));
            } catch (ConnectionUtilsException e) {
                callback.onFailure(e);
            }
        });
    }

    static void updateReadingListName(ReadingListManager manager, String oldName, String newName) {
        wp.wattpad.util.db.ReadingListDbAdapter store = AppState.getAppComponent().getReadingListDbAdapter();
        ReadingList stored = store.getReadingListByName(oldName);
        if (stored != null) {
            stored.setName(newName);
            store.updateReadingList(stored);
        }
    }

    static void notifyReadingListRenamed(ReadingListManager manager, String listId, String name) {
        Logger.log(TAG, LogCategory.MANAGER, "Reading list " + listId + " renamed to " + name);
        manager.notifyListeners(changed -> changed.onListRenamed(listId, name));
    }

    /**
     * Moves the list to the position on the server; the given lists, already in their new order,
     * are then stored in that order. Off the UI thread.
     */
    public void reorderList(List<ReadingList> lists, ReadingList list, int position, ReorderCallback callback) {
        List<ReadingList> ordered = new ArrayList<>(lists);
        String userName = accountManager.getLoginUserName();
        sendReorder(UrlManager.getListByIdUrl(list.getId()), new KeyValuePair("position", String.valueOf(position)), callback,
                () -> AppState.getAppComponent().getReadingListDbAdapter().updateDisplayOrder(ordered, userName));
    }

    /**
     * Sends the list's stories, in their new order (after the moved story was dropped), to the
     * server; off the UI thread.
     */
    public void reorderStories(String listId, List<String> storyIds, String movedStoryId, ReorderCallback callback) {
        Logger.log(TAG, LogCategory.MANAGER, "reorderStories() " + movedStoryId + " moved in " + listId);
        sendReorder(UrlManager.getListByIdUrl(listId), new KeyValuePair("stories", android.text.TextUtils.join(",", storyIds)), callback, () -> { });
    }

    private void sendReorder(String url, KeyValuePair order, ReorderCallback callback, Runnable onSuccess) {
        ThreadUtils.execute(() -> {
            try {
                connectionUtils.executeRequest(url, Collections.singletonList(order), HttpMethod.PUT, ResponseType.JSON_OBJECT);
                onSuccess.run();
                ThreadUtils.runOnUiThread(callback::onReorderSuccess);
            } catch (ConnectionUtilsException e) {
                Logger.warn(TAG, LogCategory.MANAGER, "reorder " + url + " failed: " + e.getMessage());
                ThreadUtils.runOnUiThread(callback::onReorderFailed);
            }
        });
    }

    void removeStoredReadingList(ReadingList list) {
        AppState.getAppComponent().getReadingListDbAdapter().deleteReadingList(list);
    }

    void removeListStories(String listId) {
        listStore.emptyStoryList(listId);
    }

    void removeOfflineActions(String listId, OfflineDbActions.ActionType type) {
        OfflineDbActions queue = AppState.getAppComponent().offlineQueue();
        for (OfflineDbActions.OfflineDbAction action : queue.fetchActions(TAG, type)) {
            if (action.getData() != null && (action.getData().equals(listId) || action.getData().startsWith(listId + ","))) {
                queue.deleteAction(action);
            }
        }
    }

    /**
     * Sends the list removals queued while the server could not be reached; a removal that still
     * cannot reach it stays queued, one the server answered is done.
     */
    public void syncOfflineListRemovals() {
        OfflineDbActions queue = AppState.getAppComponent().offlineQueue();
        for (OfflineDbActions.OfflineDbAction action : queue.fetchActions(TAG, OfflineDbActions.ActionType.READING_LIST_REMOVAL)) {
            try {
                connectionUtils.executeRequest(UrlManager.getListByIdUrl(action.getData()), null, HttpMethod.DELETE, ResponseType.JSON_OBJECT);
            } catch (NoConnectionException e) {
                continue;
            } catch (ConnectionUtilsException e) {
                Logger.warn(TAG, LogCategory.MANAGER, "syncOfflineListRemovals() " + action.getData() + ": " + e.getMessage());
            }
            queue.deleteAction(action);
        }
    }

    /**
     * Sends the lists created while the server could not be reached (each action holds the
     * list's name); a created list is stored here.
     */
    void syncOfflineListCreations() {
        OfflineDbActions queue = AppState.getAppComponent().offlineQueue();
        for (OfflineDbActions.OfflineDbAction action : queue.fetchActions(TAG, OfflineDbActions.ActionType.READING_LIST_CREATE)) {
            try {
                JSONObject json = (JSONObject) connectionUtils.executeRequest(UrlManager.getListsUrl(),
                        Collections.singletonList(new KeyValuePair("name", action.getData())), HttpMethod.POST, ResponseType.JSON_OBJECT);
                readingListDbAdapter.addReadingList(new ReadingList(json));
            } catch (NoConnectionException e) {
                continue;
            } catch (ConnectionUtilsException e) {
                Logger.warn(TAG, LogCategory.MANAGER, "syncOfflineListCreations() " + action.getData() + ": " + e.getMessage());
            }
            queue.deleteAction(action);
        }
    }

    /**
     * Sends the stories added to lists while the server could not be reached.
     */
    void syncOfflineStoryAdditions() {
        syncOfflineStoryActions(OfflineDbActions.ActionType.STORY_ADDITION);
    }

    /**
     * Sends the stories removed from lists while the server could not be reached.
     */
    void syncOfflineStoryRemovals() {
        syncOfflineStoryActions(OfflineDbActions.ActionType.STORY_REMOVAL);
    }

    /**
     * Each action holds "listId,storyId"; one the server answered is done, one that still cannot
     * reach it stays queued.
     */
    private void syncOfflineStoryActions(OfflineDbActions.ActionType type) {
        OfflineDbActions queue = AppState.getAppComponent().offlineQueue();
        for (OfflineDbActions.OfflineDbAction action : queue.fetchActions(TAG, type)) {
            String[] ids = action.getData().split(",", 2);
            try {
                if (type == OfflineDbActions.ActionType.STORY_ADDITION) {
                    connectionUtils.executeRequest(UrlManager.getListStoriesUrl(ids[0]),
                            Collections.singletonList(new KeyValuePair("stories", ids[1])), HttpMethod.POST, ResponseType.JSON_OBJECT);
                } else {
                    connectionUtils.executeRequest(UrlManager.getListStoriesUrl(ids[0]) + "/" + ids[1], null, HttpMethod.DELETE, ResponseType.JSON_OBJECT);
                }
            } catch (NoConnectionException e) {
                continue;
            } catch (ConnectionUtilsException e) {
                Logger.warn(TAG, LogCategory.MANAGER, "syncOfflineStoryActions() " + type + " " + action.getData() + ": " + e.getMessage());
            }
            queue.deleteAction(action);
        }
    }

    /**
     * Brings the logged-in user's stored lists up to date with the server off the UI thread: the
     * listener hears the first page of the merged lists.
     */
    public void updateReadingLists(ListsLoadListener listener) {
        String userName = accountManager.getLoginUserName();
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("fields", "lists(id,name,numStories,cover),nextUrl");
        ThreadUtils.execute(new ReadingListsUpdater(this, userName, new ReadingListsListener() {
            @Override
            public void onReadingListsDownloaded(List<ReadingList> lists, String next) {
                listener.onListsLoaded(lists, next);
            }

            @Override
            public void onReadingListsDownloadFailed() {
                listener.onLoadFailed(AppState.getContext().getString(wp.wpbeta.R.string.connectionerror));
            }
        }, params, false));
    }

    List<ReadingList> getStoredReadingLists(String userName) {
        return readingListDbAdapter.getReadingListsForUser(userName);
    }

    void replaceStoredReadingLists(List<ReadingList> lists, String userName, boolean replace) {
        saveReadingLists(this, lists, userName, replace);
    }

    void storeReadingList(ReadingList list) {
        readingListDbAdapter.addReadingList(list);
    }

    void saveReadingListOrder(List<ReadingList> lists, String userName) {
        readingListDbAdapter.updateDisplayOrder(lists, userName);
    }

    void addOfflineListRemoval(String listId) {
        AppState.getAppComponent().offlineQueue().insertAction(TAG, OfflineDbActions.ActionType.READING_LIST_REMOVAL, listId);
    }

    void notifyListRemoved(String listId) {
        notifyListeners(changed -> changed.onListRemoved(listId));
    }
}
