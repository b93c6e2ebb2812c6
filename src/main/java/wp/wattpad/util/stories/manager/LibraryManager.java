package wp.wattpad.util.stories.manager;

import com.google.gson.stream.JsonReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import okhttp3.Request;
import wp.wattpad.AppState;
import wp.wattpad.downloader.FullStoryDownloader;
import wp.wattpad.tasks.StoryDownloader;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.internal.model.stories.BaseStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.StoryCollectionPage;
import wp.wattpad.util.stream.StoryStreamParser;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.internal.services.stories.StoryRepository;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.requests.NetworkRequestQueue;
import wp.wattpad.requests.PartDownloadCallback;
import wp.wattpad.util.db.StoriesListDbAdapter;
import wp.wattpad.util.stories.StorySourceParams;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.converter.ResponseConverter;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * The logged-in user's library (story list "1337"): adds and removes stories here and on the
 * server, tells its listeners of each change, and brings the library up to date with the server.
 */
public class LibraryManager extends StoryCollectionManager<LibraryManager.LibraryListener> {
    static final String LOG_TAG = "LibraryManager";
    private static final String PREF_LAST_SYNC = "library_last_sync_time";
    private static final String LIBRARY_FIELDS = "nextUrl,total,last_sync_timestamp,"
            + "stories(id,title,user,cover,description,numParts,completed,deleted,modifyDate,dateAdded,readingPosition)";

    public enum LibraryEvent {
        STORY_ADDED,
        STORY_ADDED_WITH_IMMEDIATE_SORT,
        STORY_UPDATED,
        STORY_REMOVED,
        STORIES_NEW_PARTS_ADDED,
        REQUEST_SORT_COLLECTION
    }

    /**
     * Told on the main thread of each change, with the ids of the stories it concerns.
     */
    public interface LibraryListener {
        void onLibraryChanged(LibraryEvent event, List<String> storyIds);

        default void onStoryAdded(String storyId) {
        }

        default void onStoryRemoved(String storyId) {
        }
    }

    public interface AddStoryCallback {
        /**
         * @param queued true when the server could not be reached and the addition waits for the
         *               next sync of pending changes
         */
        void onStoryAdded(Story story, boolean queued);
    }

    /**
     * Hears, on the main thread, whether each story added by its id could be fetched and added.
     */
    public interface AddStoriesListener {
        void onStoryAdded(Story story, boolean queued);

        void onStoryAddFailed(String storyId);
    }

    public interface RemoveStoriesCallback {
        void onStoriesRemoved();
    }

    /**
     * One page of the library's changes, filled by {@link LibrarySyncAdapter}.
     */
    static class SyncPage {
        interface StoryListener {
            void onStoryChanged(JSONObject story);
        }

        StoryListener storyListener;
        long lastSyncTimestamp;
        String nextUrl;
    }

    /**
     * What the adapter returns; the page carries the results.
     */
    static class SyncResponse {
    }

    final StoryRepository storyCache;
    final java.util.concurrent.atomic.AtomicInteger downloadedStoryCount = new java.util.concurrent.atomic.AtomicInteger();
    final WpFeaturesManager featuresManager = AppState.getAppComponent().getFeaturesManager();
    final wp.wattpad.reader.comment.offline.OfflineCommentsManager offlineCommentsManager = AppState.getAppComponent().getOfflineCommentManager();
    private final StoriesListDbAdapter listStore;
    private final ConnectionUtils connectionUtils;
    private final PreferenceStore preferences;

    public LibraryManager(StoryRepository storyService, StoriesListDbAdapter listStore, ConnectionUtils connectionUtils, PreferenceStore preferences) {
        super(listStore);
        this.storyCache = storyService;
        this.listStore = listStore;
        this.connectionUtils = connectionUtils;
        this.preferences = preferences;
    }

    @Override
    public ListType getListType() {
        return ListType.MyLibrary;
    }

    @Override
    public String getOwnerKey() {
        return "LibraryManager";
    }

    public boolean isStoryInLibrary(String storyId) {
        return listStore.isStoryInList("1337", storyId);
    }

    /**
     * A page of the library's stories: count stories from offset, in the sort mode.
     */
    public List<Story> loadStories(int count, int offset, int sortMode) {
        return storyCache.getStoriesByQuery("1337", null, true, sortMode, offset + ", " + count);
    }

    /**
     * The ids of the stories kept for offline reading, in a set the caller may change.
     */
    public Set<String> getSelectedStoryIds() {
        return new HashSet<>(listStore.getStoryIdsInList("1339"));
    }

    public List<String> getLibraryStoryIds() {
        return listStore.getStoryIdsInList("1337");
    }

    /**
     * Adds the story off the main thread; with syncToServer the server is told too, and the
     * callback (if any) hears on the main thread whether that had to wait for a later sync.
     */
    public void addStoryToLibrary(Story story, boolean sortImmediately, boolean syncToServer, AddStoryCallback callback) {
        ThreadUtils.runSerially(new AddStoryTask(this, story, null, sortImmediately, syncToServer, callback));
    }

    /**
     * Adds the stories, each also on the server (queued for a later sync when it can't be reached).
     */
    public void addStories(List<Story> stories, boolean sortImmediately, StorySourceParams source) {
        Logger.info(LOG_TAG, LogCategory.MANAGER, "Adding " + stories.size() + " stories from " + (source == null ? null : source.getSource()));
        for (Story story : stories) {
            addStoryToLibrary(story, sortImmediately, true, null);
        }
    }

    /**
     * Fetches each story by its id, then adds it with its parts (restoring a reading position
     * kept from before); a story that cannot be fetched is queued for the next sync.
     */
    public void addStoryIds(String[] storyIds, boolean sortImmediately, StorySourceParams source) {
        Logger.info(LOG_TAG, LogCategory.MANAGER, "Adding " + storyIds.length + " stories by id from " + (source == null ? null : source.getSource()));
        for (String storyId : storyIds) {
            StoryDataRequestCallback callback = new StoryDataRequestCallback(this, storyId, System.currentTimeMillis(), null, true, true);
            storyCache.fetchStory(storyId, new BaseStoryService.StoryListener<Story>() {
                @Override
                public void onStory(Story story) {
                    callback.onSuccess(story);
                }

                @Override
                public void onStoryError(String id, String message) {
                    callback.onFailure(message);
                }
            });
        }
    }

    /**
     * Adds the story as addStoryToLibrary does; the listener (if any) hears the result.
     */
    void addStory(Story story, boolean sortImmediately, boolean syncToServer, BaseStoryService.StoryLoadListener<Story> resultListener, AddStoriesListener listener) {
        ThreadUtils.runSerially(new AddStoryTask(this, story, resultListener, sortImmediately, syncToServer,
                listener == null ? null : listener::onStoryAdded));
    }

    /**
     * The saved reading position of a story known on this device: [part id, position], or null.
     */
    String[] getReadingPosition(String storyId) {
        Story stored = storyCache.getStoryById(storyId);
        if (stored == null || stored.getReadingProgress().getPartId() == null) {
            return null;
        }
        return new String[] {stored.getReadingProgress().getPartId(), String.valueOf(stored.getReadingProgress().getPosition())};
    }

    /**
     * Tells each listener, on the main thread, that the story joined the library.
     */
    void notifyStoryAdded(Story story) {
        for (LibraryListener listener : new ArrayList<>(getListeners())) {
            ThreadUtils.runOnUiThread(() -> listener.onStoryAdded(story.getId()));
        }
    }

    public void removeStoryFromLibrary(String storyId, boolean syncToServer, boolean notifyListeners) {
        ThreadUtils.runSerially(new RemoveStoriesTask(this, Collections.singletonList(storyId), syncToServer, notifyListeners, null));
    }

    /**
     * Whether the story may go in the offline list ("1339"): it is there already, or the list
     * holds fewer stories than the offline configuration allows.
     */
    public boolean isDownloadable(String storyId) {
        return listStore.isStoryInList("1339", storyId)
                || listStore.countStoriesInList("1339") < AppState.getAppComponent().offlineConfiguration().getMaxUnsubscribedStories();
    }

    /**
     * Puts the story in the offline list and saves it on the device, with the text of its parts
     * that are not locked (and their comments when offline comments are on); completes once
     * those texts are stored. Fails when the list is full, or when the story or a part could not
     * be downloaded: the story then leaves the offline list.
     */
    public Completable addStory(Story story) {
        return Completable.create(emitter -> {
            if (!isDownloadable(story.getId())) {
                throw new IllegalStateException("No more stories can be kept for offline reading.");
            }
            boolean kept = listStore.isStoryInList("1339", story.getId());
            if (!kept) {
                listStore.addStoryToList("1339", story.getId());
                storyCache.saveStory(null, story);
            }
            notifyListeners(LibraryEvent.STORY_UPDATED, Collections.singletonList(story.getId()));
            if (kept) {
                emitter.onComplete();
            } else {
                downloadForOffline(story.getId(), emitter);
            }
        });
    }

    /**
     * Fetches the story with its parts, stores the parts, then downloads the text of each part
     * that is not locked to its file.
     */
    private void downloadForOffline(String storyId, CompletableEmitter emitter) {
        storyCache.fetchStory(storyId, new BaseStoryService.StoryListener<Story>() {
            @Override
            public void onStory(Story story) {
                PartRepository.getInstance().saveStoryParts(story, true);
                // A part that must be bought first has no text for the user to keep.
                List<Part> readableParts = new ArrayList<>();
                for (Part part : story.getParts()) {
                    if (!part.isLocked()) {
                        readableParts.add(part);
                    }
                }
                AtomicInteger partsLeft = new AtomicInteger(readableParts.size());
                for (Part part : readableParts) {
                    PartDownloadCallback statusUpdate = new PartDownloadCallback(part);
                    StoryDownloader.downloadParts(story, Collections.singletonList(part), NetworkRequestQueue.Priority.LEVEL_4, new NetworkRequestCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            statusUpdate.onSuccess(result);
                            if (partsLeft.decrementAndGet() == 0) {
                                emitter.onComplete();
                            }
                        }

                        @Override
                        public void onFailure(Object error) {
                            statusUpdate.onFailure(error);
                            onStoryError(storyId, "Part " + part.getId() + " not downloaded: " + error);
                        }
                    });
                }
                if (readableParts.isEmpty()) {
                    emitter.onComplete();
                }
                if (AppState.getAppComponent().getFeaturesManager().isEnabled(WpFeaturesManager.Feature.OFFLINE_COMMENTS)) {
                    AppState.getAppComponent().getOfflineCommentManager().downloadComments(story);
                }
            }

            @Override
            public void onStoryError(String id, String message) {
                Logger.warn(LOG_TAG, "downloadForOffline", LogCategory.MANAGER, "Story " + id + " not downloaded: " + message);
                listStore.removeStoryFromList("1339", storyId);
                notifyListeners(LibraryEvent.STORY_UPDATED, Collections.singletonList(storyId));
                emitter.tryOnError(new IllegalStateException(AppState.getContext().getString(R.string.unable_to_download_story_for_offline_reading)));
            }
        });
    }

    /**
     * Takes the story out of the offline list; it stays in the library.
     */
    public Completable removeOfflineStory(Story story) {
        return Completable.fromAction(() -> {
            listStore.removeStoryFromList("1339", story.getId());
            notifyListeners(LibraryEvent.STORY_UPDATED, Collections.singletonList(story.getId()));
        });
    }

    /**
     * Puts the story in the library list and saves it, unless the list holds it already.
     */
    synchronized boolean saveStoryIfNew(Story story, BaseStoryService.StoryLoadListener<Story> listener) {
        if (isStoryInLibrary(story.getId())) {
            return false;
        }
        listStore.addStoryToList("1337", story.getId());
        storyCache.saveStory(listener, story);
        return true;
    }

    /**
     * Stores the story's download status; with notify, the listeners hear that it changed.
     */
    public void updateStoryStatus(Story story, int downloadStatus, boolean notify) {
        storyCache.updateDownloadStatus(story, downloadStatus);
        if (notify) {
            notifyListeners(LibraryEvent.STORY_UPDATED, Collections.singletonList(story.getId()));
        }
    }

    synchronized void deleteStoryFromLibrary(Story story, BaseStoryService.StoryRemovalListener onComplete) {
        listStore.removeStoryFromList("1337", story.getId());
        removeStoryFromDb(story, onComplete);
    }

    void clearLibrary() {
        listStore.emptyStoryList("1337");
    }

    void notifyListeners(LibraryEvent event, List<String> storyIds) {
        ThreadUtils.runOnUiThread(new NotifyListenersTask(this, new ArrayList<>(getListeners()), event, storyIds));
    }

    void notifyRemoveFinished(RemoveStoriesCallback callback) {
        if (callback != null) {
            ThreadUtils.runOnUiThread(callback::onStoriesRemoved);
        }
    }

    long getLastSyncTime() {
        return preferences.getLong(PreferenceStore.StorageScope.SESSION, PREF_LAST_SYNC, 0L);
    }

    void setLastSyncTime(long lastSyncTime) {
        preferences.putLong(PreferenceStore.StorageScope.SESSION, PREF_LAST_SYNC, lastSyncTime);
    }

    /**
     * Brings the library up to date with the server: the whole library the first time after a
     * log-in, then only the changes since the last sync. Runs on the calling thread.
     */
    void syncLibrary() {
        String userName = AppState.getAppComponent().accountManager().getLoginUserName();
        if (userName == null || !tryStart()) {
            return;
        }
        try {
            if (getLastSyncTime() == 0L) {
                downloadLibrary(userName);
            } else {
                syncChanges(userName);
            }
            checkDownloadedLibrary();
        } finally {
            resetRunning();
        }
    }

    /**
     * The library's stories whose download did not finish (status 2, see
     * StoryDownloader.refreshStory) are downloaded again in full, then marked downloaded.
     */
    void checkDownloadedLibrary() {
        for (Story story : loadStories(Integer.MAX_VALUE, 0, 0)) {
            if (story.getDownloadStatus() == 2) {
                Logger.info(LOG_TAG, LogCategory.MANAGER, "checkDownloadedLibrary() downloading " + story.getId());
                FullStoryDownloader.downloadFullStory(story.getId(), new DownloadedStoryCheckListener(this, true, story));
            }
        }
    }

    private void downloadLibrary(String userName) {
        Logger.info(LOG_TAG, LogCategory.MANAGER, "downloadLibrary() for " + userName);
        String url = UrlUtils.addQueryParams(UrlManager.getUserLibraryUrl(userName), Collections.singletonMap("fields", LIBRARY_FIELDS));
        while (url != null) {
            // The page's listener keeps the server's last sync time as it reads it.
            StoryCollectionPage page = new StoryCollectionPage();
            connectionUtils.fetch(url, new StoryStreamParser(new LibraryPageListener(this, page, false), false, BaseStory.StoryType.Story, url));
            List<String> added = new ArrayList<>();
            for (Story story : page.getStories()) {
                if (saveStoryIfNew(story, null)) {
                    added.add(story.getId());
                }
            }
            if (!added.isEmpty()) {
                notifyListeners(LibraryEvent.STORY_ADDED, added);
            }
            url = page.getNextUrl();
        }
        if (getLastSyncTime() == 0L) {
            setLastSyncTime(System.currentTimeMillis() / 1000L);
        }
        AppPreferences.setLibraryDownloaded(true);
        notifyListeners(LibraryEvent.REQUEST_SORT_COLLECTION, null);
    }

    /**
     * Reads the stream of changed stories page by page: a story marked deleted leaves the
     * library, others are added or updated.
     */
    private void syncChanges(String userName) {
        String url = UrlUtils.addQueryParams(UrlManager.getLibraryChangesUrl(userName),
                Collections.singletonMap("since", String.valueOf(getLastSyncTime())));
        while (url != null) {
            SyncPage page = new SyncPage();
            page.storyListener = this::applyChange;
            LibrarySyncAdapter adapter = new LibrarySyncAdapter(page);
            ResponseConverter<Object> converter = response -> adapter.read(new JsonReader(response.body().charStream()));
            connectionUtils.executeRequest(new Request.Builder().url(url).build(), converter);
            if (page.lastSyncTimestamp > 0L) {
                setLastSyncTime(page.lastSyncTimestamp);
            }
            url = page.nextUrl;
        }
    }

    private void applyChange(JSONObject json) {
        if (json == null) {
            return;
        }
        Story story = new Story(json);
        if (story.getId() == null) {
            return;
        }
        List<String> ids = Collections.singletonList(story.getId());
        if (story.isDeleted()) {
            if (isStoryInLibrary(story.getId())) {
                Story stored = storyCache.getStoryById(story.getId());
                deleteStoryFromLibrary(stored != null ? stored : story, null);
                notifyListeners(LibraryEvent.STORY_REMOVED, ids);
            }
        } else if (saveStoryIfNew(story, null)) {
            notifyListeners(LibraryEvent.STORY_ADDED, ids);
        } else {
            // The server knows nothing of this device's download of the story: that stays, as the
            // device's row holds it (the memory cache may still hold an older copy).
            Story stored = AppState.getAppComponent().storyDbAdapter().getStoryById(story.getId());
            if (stored != null) {
                story.setDownloadStatus(stored.getDownloadStatus());
            }
            storyCache.saveStory(null, story);
            notifyListeners(LibraryEvent.STORY_UPDATED, ids);
        }
    }
}
