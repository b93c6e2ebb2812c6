/*
 * Keeps a writer's own stories and parts on the device in step with the server. Public methods
 * mostly hand work to background tasks through ThreadUtils.execute. Those tasks call back in
 * through the package-level static entry points, which reach the private upload, merge and
 * sync-state methods. Each local story and part row carries a SyncStatus value: uploads mark rows
 * as unsynced before calling the API and as synced once the server answers with a modify date.
 * downloadServerChanges merges the server's lists into the local store by comparing ids, hashes
 * and dates. The syncing flag is set by onBeginSync, cleared by the end methods and checked before
 * a new sync task is queued. Listeners are told on the UI thread.
 */
package wp.wattpad.create.publishing;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.create.revision.model.TextHash;
import wp.wattpad.tasks.PartDownloadTask;
import wp.wattpad.tasks.StoryDownloader;
import wp.wattpad.tasks.TaskQueue;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.parts.details.PartSocialDetails;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.model.stories.details.RatingDetails;
import wp.wattpad.internal.model.stories.details.StoryDetails;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.internal.model.stories.details.db.StoryRatingDetailsTable;
import wp.wattpad.media.MediaItem;
import wp.wattpad.media.image.ImageMediaItem;
import wp.wattpad.media.image.InternalImageMediaItem;
import wp.wattpad.migration.manager.MigrationManager;
import wp.wattpad.models.StoryRating;
import wp.wattpad.reader.comment.offline.OfflineCommentsManager;
import wp.wattpad.util.BuildUtils;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.WeakReferenceSet;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.db.PartDbAdapter;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.image.BitmapLoader;
import wp.wattpad.util.image.ImageManager;
import wp.wattpad.util.image.loader.ImageCache;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.result.Result;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * Manages the group of things related to a user's MyWorks. A story in MyWorks is an entity consisting of the story info,
 * story status, remote id, cover image, and the parts.
 */
public class MyWorksManager {
    /**
     * Tag passed to every Logger call the manager makes.
     */
    static final String TAG = "romance";
    /**
     * Set by onBeginSync and cleared by onEndSync and onEndSyncWithError. runMigrations and
     * syncMyWorks read it and queue no new sync task while it is true.
     */
    private boolean syncing;
    final Object storyLock = new Object();
    final Object partLock = new Object();
    /**
     * Hears sync start, completion and failure through the three sync-state methods; those calls
     * are posted to the UI thread.
     */
    private final WeakReferenceSet<SyncProgressListener> syncProgressListeners = new WeakReferenceSet<>();
    /**
     * Package-visible so the static notify helpers can reach it; told when stories are added,
     * updated or removed and when a sync finishes.
     */
    final WeakReferenceSet<SyncListener> syncListeners = new WeakReferenceSet<>();
    private final Context context;
    final ConnectionUtils connectionUtils;
    /**
     * Every server request in the manager goes through this client: story and part uploads, edits,
     * deletes, hashes, modify dates and text downloads.
     */
    final PublishingApiClient myWorksApi;
    /**
     * Loads cover bitmaps, either by the offline cover key for stories not yet on the server or by
     * the story's cover URL.
     */
    final MyWorksCoverStore coverStore;
    final PartDbAdapter partDbHelper;
    private final OfflineCommentsManager commentsManager;
    final BitmapLoader bitmapLoader;
    private final WpFeaturesManager featuresManager;
    /**
     * Cached covers are invalidated by cover URL whenever a story's cover may have changed or the
     * story is deleted.
     */
    final ImageCache coverCache;
    final PreferenceStore preferenceStore;

    // Package-level entry points used by the manager's background tasks.

    static Pair<String, String> uploadPartAddition(MyWorksManager manager, boolean isNewStory, long storyKey, long partKey,
            File textFile) throws ConnectionException {
        // Returns the server story id and server part id read from the upload response, either of
        // which may be null; the pair itself is null when the story or part row cannot be found.
        return manager.uploadPartAddition(isNewStory, storyKey, partKey, textFile);
    }

    /**
     * The result carries conflict as true only when the server copy was found newer and conflicts
     * were not ignored; the part is then left marked as conflicted.
     */
    static SyncResult uploadPartEdit(MyWorksManager manager, long partKey, boolean uploadText, boolean ignoreConflicts,
            File textFile, String textHash) throws ConnectionException {
        return manager.uploadPartEdit(partKey, uploadText, ignoreConflicts, textFile, textHash);
    }

    static void uploadStoryDelete(MyWorksManager manager, long storyKey) {
        manager.uploadStoryDelete(storyKey);
    }

    static void downloadRemoteStory(MyWorksManager manager, String storyId) {
        manager.downloadRemoteStory(storyId);
    }

    /**
     * A task that calls this must later call onEndSync or onEndSyncWithError; otherwise syncing
     * stays true and runMigrations and syncMyWorks refuse to queue another sync.
     */
    static void onBeginSync(MyWorksManager manager, SyncAction action) {
        manager.onBeginSync(action);
    }

    static void onEndSyncWithError(MyWorksManager manager, SyncAction action, String error) {
        manager.onEndSyncWithError(action, error);
    }

    static void uploadPartDelete(MyWorksManager manager, MyPart part) {
        manager.uploadPartDelete(part);
    }

    static void setPartStatus(MyWorksManager manager, MyPart part, int status) {
        manager.setPartStatus(part, status);
    }

    /**
     * Routes to savePartTextToFile, which rejects keys of zero or below through the callback.
     */
    static void savePartText(MyWorksManager manager, MyPart part, Spanned text, SaveCallback callback) {
        manager.savePartTextToFile(part, text, callback);
    }

    /**
     * A null date creates a local revision from the text; a date creates a revision from the
     * part's file stamped with that time.
     */
    static void onPartTextDownloaded(MyWorksManager manager, MyPart part, String text, Date date) {
        manager.onPartTextDownloaded(part, text, date);
    }

    static void onEndSync(MyWorksManager manager, SyncAction action) {
        manager.onEndSync(action);
    }

    /**
     * True only when the part was found on the server and on the device and its text download
     * succeeded; the metadata is overwritten even when the text fails.
     */
    static boolean localPartEdit(MyWorksManager manager, String partId) throws ConnectionException {
        return manager.localPartEdit(partId);
    }

    /**
     * Compares revision hashes when the part has one, else the last sync date against the server's
     * modify date, fetching the server value each time.
     */
    static boolean isPartOutdated(MyWorksManager manager, MyPart part) throws ConnectionException {
        return manager.isPartOutdated(part);
    }

    public MyWorksManager(Context context, ConnectionUtils connectionUtils, PublishingApiClient myWorksApi,
            MyWorksCoverStore coverStore, PartDbAdapter partDbHelper, OfflineCommentsManager commentsManager,
            BitmapLoader bitmapLoader, WpFeaturesManager featuresManager, ImageCache coverCache,
            PreferenceStore preferenceStore) {
        this.context = context;
        this.connectionUtils = connectionUtils;
        this.myWorksApi = myWorksApi;
        this.coverStore = coverStore;
        this.partDbHelper = partDbHelper;
        this.commentsManager = commentsManager;
        this.bitmapLoader = bitmapLoader;
        this.featuresManager = featuresManager;
        this.coverCache = coverCache;
        this.preferenceStore = preferenceStore;
    }

    public void addSyncProgressListener(SyncProgressListener listener) {
        this.syncProgressListeners.add(listener);
    }

    public void removeSyncProgressListener(SyncProgressListener listener) {
        this.syncProgressListeners.remove(listener);
    }

    public void addSyncListener(SyncListener syncListener) {
        this.syncListeners.add(syncListener);
    }

    public void removeSyncListener(SyncListener syncListener) {
        this.syncListeners.remove(syncListener);
    }

    /**
     * True when the part adapter reports pending parts or the story adapter reports any story row;
     * it reads the app component's adapters rather than this instance's fields, so it can be
     * called statically.
     */
    public static boolean hasUnsyncedChanges() {
        return AppState.getAppComponent().myPartDbAdapter().hasPendingParts()
                || AppState.getAppComponent().myStoryDbAdapter().hasAnyStory();
    }

    /**
     * Stories pending deletion and conflicted stories are left out; synced, newly added and edited
     * stories are returned.
     */
    public List<MyStory> getMyStories() {
        return AppState.getAppComponent().myStoryService().getStoriesByStatus(new int[]{SyncStatus.STATUS_SYNCED.getValue(),
                SyncStatus.STATUS_UNSYNCED_ADDITION.getValue(), SyncStatus.STATUS_UNSYNCED_EDITS.getValue()});
    }

    public int getNextPartNumber(Story story) {
        return this.partDbHelper.getNextPartNumber(Long.valueOf(story.getKey()), true);
    }

    /**
     * The save runs on a background thread through SavePartTask, and the callback is handed to it
     * unchanged.
     */
    public void savePart(MyStory story, MyPart part, Spanned text, Runnable callback) {
        ThreadUtils.execute(new SavePartTask(this, story, part, text, callback));
    }

    /**
     * Returns null without touching the database when the story has no id or a negative key, or
     * when the insert reports a negative row key. Otherwise the new row's key also becomes its id
     * until an upload replaces it. For example, a part inserted with key 57 gets the id "57". The
     * part starts as an unsynced addition with a default untitled title, a word count of -1, and
     * modify and last sync dates both set to now.
     */
    public MyPart createNewPartInDb(MyStory story) {
        if (story.getId() == null) {
            Logger.i(TAG, "createNewPartInDb", LogCategory.MANAGER, "Can't create part because story has null ID", true);
            return null;
        }
        if (story.getKey() < 0L) {
            Logger.i(TAG, "createNewPartInDb", LogCategory.MANAGER,
                    "Can't create part because story has invalid key " + story.getKey(), true);
            return null;
        }
        MyPart part = new MyPart();
        long partKey = this.partDbHelper.insertPart(part);
        if (partKey < 0L) {
            Logger.i(TAG, "createNewPartInDb", LogCategory.MANAGER,
                    "Failed to create part in DB. " + partKey + " returned", true);
            return null;
        }
        part.setKey(partKey);
        // uploadPartAddition and uploadStoryDelete treat a story whose id parses to its own key as
        // one that has not reached the server yet.
        part.setId(String.valueOf(partKey));
        part.setStoryId(story.getId());
        part.setStoryKey(story.getKey());
        // Asked after the insert, so the new row already exists when the next number is computed.
        part.setPartNumber(getNextPartNumber(story));
        part.setWordCount(-1);
        part.setStatus(SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
        part.setTitle(AppState.getContext().getString(R.string.create_untitled_part));
        Date now = new Date();
        part.setModifyDate(now);
        part.setLastSyncDate(now);
        // The fields above are set after the insert, so caching the part is what stores them.
        AppState.getAppComponent().myPartService().cachePart(part);
        return part;
    }

    /**
     * Runs StoryRefreshTask in the background with its flag off and hands the callback through.
     */
    public void updateStory(MyStory story, Runnable callback) {
        ThreadUtils.execute(new StoryRefreshTask(this, story, false, callback));
    }

    /**
     * The text is saved when forced or when the part has no text file yet. The status comes from
     * the stored row when there is one, else from the in-memory part. Only a synced part changes
     * status: it becomes unsynced edits when its title differs from the stored title or when its
     * text is being saved. Added, conflicted and pending-delete parts keep their status. For
     * example, a synced stored part renamed from "A" to "B", with its file present and no forced
     * save, gets status 2, its title is written, and the callback runs at once.
     */
    public void updatePartInDb(MyPart part, Spanned text, boolean forceSaveText, SaveCallback callback) {
        boolean saveText = forceSaveText || !part.getTextFile().exists();
        MyPart storedPart = AppState.getAppComponent().myPartService().getPartByKey(part.getKey());
        int status;
        if (storedPart != null) {
            status = storedPart.getStatus();
        } else {
            status = part.getStatus();
        }
        if (storedPart != null && !storedPart.getTitle().equals(part.getTitle())
                && status == SyncStatus.STATUS_SYNCED.getValue()) {
            status = SyncStatus.STATUS_UNSYNCED_EDITS.getValue();
            part.setStatus(status);
        }
        if (saveText && status == SyncStatus.STATUS_SYNCED.getValue()) {
            status = SyncStatus.STATUS_UNSYNCED_EDITS.getValue();
            part.setStatus(status);
        }
        Logger.i(TAG, "updatePartInDb()", LogCategory.OTHER, "Saving part metadata to DB");
        // Only the title and status columns are written here; the text goes to the file, not to
        // the row.
        ContentValues values = new ContentValues();
        values.put("title", part.getTitle());
        values.put("status", Integer.valueOf(status));
        AppState.getAppComponent().myPartService().updatePart(part, values);
        if (saveText) {
            savePartTextToFile(part, text, callback);
        } else {
            Logger.i(TAG, "updatePartInDb()", LogCategory.OTHER,
                    "Not saving part text to file because saveText flag was false");
            // With no text to write, the callback runs on the calling thread before this method
            // returns.
            callback.onPartSaved();
        }
    }

    /**
     * Mutates oldItems by removing every item that equals one in newItems, so only dropped media
     * are left to delete. Static and dynamic images are deleted on the server only when their URL
     * contains the fixed host fragment. The file name is the text after the last slash, up to the
     * last question mark or the end. For example, ".../abc.jpg?s=1" yields "abc.jpg". Internal
     * images are deleted from the device; other types are left alone.
     */
    public void deleteExcessMediaExtras(String partId, List<MediaItem> oldItems, List<MediaItem> newItems) {
        Logger.i(TAG, "deleteExcessMediaExtras()", LogCategory.OTHER, "Deleting extra media files");
        oldItems.removeAll(newItems);
        for (MediaItem item : oldItems) {
            switch (item.getType()) {
                case IMAGE_STATIC:
                case IMAGE_DYNAMIC: {
                    ImageMediaItem imageItem = (ImageMediaItem) item;
                    if (imageItem == null) {
                        continue;
                    }
                    String url = imageItem.getUrl();
                    if (!url.contains("d.cdn.example")) {
                        continue;
                    }
                    int nameStart = url.lastIndexOf("/");
                    if (nameStart < 0) {
                        continue;
                    }
                    int nameEnd = url.lastIndexOf("?");
                    if (nameEnd < 0) {
                        nameEnd = url.length();
                    }
                    // Moves past the slash itself so the name does not start with it.
                    nameStart++;
                    deleteMediaOnServer(partId, url.substring(nameStart, nameEnd));
                    continue;
                }
                case IMAGE_INTERNAL:
                    deleteInternalImageMediaItemFile((InternalImageMediaItem) item);
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Rejects keys of zero or below before any file work. Off the UI thread the text is written on
     * the calling thread, which hears the outcome there; from the UI thread it is written in the
     * background.
     */
    void savePartTextToFile(MyPart part, Spanned text, SaveCallback callback) {
        long partKey = part.getKey();
        // A zero or negative key means the part was never stored, so the file work is skipped and
        // the error goes to the callback right away.
        if (partKey <= 0L) {
            callback.onPartSaveError("Failed to save to part because of invalid part key " + partKey);
            return;
        }
        boolean offUiThread = !ThreadUtils.isUiThread();
        PartTextSaveTask task = new PartTextSaveTask(this, part, callback, offUiThread, text, partKey);
        if (offUiThread) {
            task.run();
        } else {
            ThreadUtils.execute(task);
        }
    }

    /**
     * Writes only the status column through the part service.
     */
    private void setPartStatus(MyPart part, int status) {
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(status));
        AppState.getAppComponent().myPartService().updatePart(part, values);
    }

    /**
     * Removes every story row, clears the part cache and deletes the direct entries of the private
     * MyStories directory. File.delete removes only files and empty directories, so a non-empty
     * subdirectory would stay.
     */
    public void clearMyWorks() {
        AppState.getAppComponent().myStoryService().deleteAll();
        AppState.getAppComponent().myPartService().clearCache();
        File dir = this.context.getDir("MyStories", Context.MODE_PRIVATE);
        if (dir.isDirectory()) {
            for (String name : dir.list()) {
                new File(dir, name).delete();
            }
        }
    }

    /**
     * Skipped while a sync is running, and until the data migrations are complete.
     */
    public void runMigrations() {
        if (!this.syncing && MigrationManager.getInstance().isMigrationComplete()) {
            ThreadUtils.execute(new MyWorksSyncTask(this));
        }
    }

    /**
     * Same preconditions as the overload, but queues a sync for the single story with this id.
     */
    public void runMigrations(String storyId) {
        if (!this.syncing && MigrationManager.getInstance().isMigrationComplete()) {
            ThreadUtils.execute(new StoryWorksSyncTask(this, storyId));
        }
    }

    /**
     * Does nothing unless the user is logged in and has a user name. It asks only for story ids
     * and the next-page URL, and loads pages through one StoryPage object until its next URL is
     * null. Each local story found in the server's list is then stored with its index there as
     * my_works_published_order. For example, the third story returned gets order 2. Local stories
     * missing from the list keep their old order.
     */
    public void orderPublishedWorks() {
        String userName = AppState.getAppComponent().accountManager().getLoginUserName();
        if (AppState.getAppComponent().loginState().isLoggedIn() && userName != null) {
            Logger.i(TAG, "orderPublishedWorks()");
            Map<String, String> params = new HashMap<>();
            params.put("fields", "stories(id),nextUrl");
            String url = UrlUtils.addQueryParams(UrlManager.getUserPublishedStoriesUrl(userName), params);
            PublishingApiClient.StoryPage page = new PublishingApiClient.StoryPage();
            page.setNextPageUrl(url);
            try {
                do {
                    if (this.myWorksApi != null) {
                        this.myWorksApi.loadStoryPage(page, page.getNextPageUrl());
                    }
                } while (page.getNextPageUrl() != null);
            } catch (ConnectionException e) {
                // Order the stories from the pages loaded so far
            }
            // Local stories with no server id cannot match the server list, so they are skipped.
            Map<String, MyStory> storiesById = new HashMap<>();
            for (MyStory story : getMyStories()) {
                if (story.getId() != null) {
                    storiesById.put(story.getId(), story);
                }
            }
            List<?> publishedStories = page.getStories();
            for (int i = 0; i < publishedStories.size(); i++) {
                MyStory story = storiesById.get(((MyStory) publishedStories.get(i)).getId());
                if (story != null) {
                    ContentValues values = new ContentValues();
                    values.put("my_works_published_order", Integer.valueOf(i));
                    AppState.getAppComponent().myStoryDbAdapter().updateStory(story.getKey(), values);
                }
            }
        }
    }

    /** Moves a published story to the position in the writer's published list, on the server. */
    public void moveStory(MoveStoryListener listener, MyStory story, int position) {
        ThreadUtils.execute(new PublishedStoryReorderTask(this, story, position, listener));
    }

    /**
     * When logged out it returns without queueing a task, and the listener hears nothing.
     */
    public void changeStoryStatus(StoryStatusListener storyStatusListener, MyStory story, int status) {
        if (!AppState.getAppComponent().loginState().isLoggedIn()) {
            return;
        }
        ThreadUtils.execute(new ChangeStoryStatusTask(this, story, status, storyStatusListener));
    }

    /**
     * Returns true only when a SyncMyWorksTask was queued: no sync is running, there are unsynced
     * changes and the network is connected.
     */
    public boolean syncMyWorks() {
        if (!this.syncing && hasUnsyncedChanges() && NetworkUtils.getInstance().isConnected()) {
            ThreadUtils.execute(new SyncMyWorksTask(this));
            return true;
        }
        return false;
    }

    /**
     * Stores a new story with its first part and text on the device, then sends it to the server.
     * The callback runs on the UI thread once the story is stored.
     */
    public void createStory(MyStory story, MyPart part, Spanned text, Runnable callback) {
        ThreadUtils.execute(new CreateStoryTask(this, story, part, text, callback));
    }

    /** Sends a new story with its first part to the server, or an older story's edits. */
    void uploadStoryChanges(MyStory story) {
        List<MyPart> parts = AppState.getAppComponent().myPartService().getPartsByStoryKey(story.getKey());
        // A new story with no part rows cannot go through the create path, so it falls to the edit
        // path.
        if (story.getStatus() == SyncStatus.STATUS_UNSYNCED_ADDITION.getValue() && !parts.isEmpty()) {
            // The first part in the order getPartsByStoryKey returns is the one sent with the new
            // story.
            createStory(story, parts.get(0), null);
        } else {
            uploadStoryEdits(story, null);
        }
    }

    public void createStory(MyStory story, MyPart part, PartRefreshCallback partRefreshCallback) {
        // Runs the server-side create in the background, handing the refresh callback through.
        ThreadUtils.execute(new CreateStoryOnServerTask(this, story, part, partRefreshCallback));
    }

    /**
     * Fails with SyncAbortedException, without contacting the server, when the first part is
     * conflicted; the story is then reset to unsynced addition. Otherwise it uploads the story
     * with that part, and succeeds only when the server returns a story id. The story is then
     * reloaded by its local key, now carrying the server id. Its details, social, tag, promotion
     * and rating records are saved under the server id, and the rating and language from the
     * details kept under the local key are carried over. A missing id or a connection error is
     * returned as a failure, not thrown.
     */
    protected Result<? extends Exception, MyStory> createStoryOnServer(MyStory story, MyPart part) {
        try {
            if (part.getStatus() == SyncStatus.STATUS_CONFLICTED.getValue()) {
                Logger.w(TAG, LogCategory.MANAGER,
                        "Create new story on server failed due to first part conflicts with story id: " + story.getId()
                        + " and part id: " + part.getId());
                AppState.getAppComponent().myStoryService().updateStatus(story, SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
                return Result.failure(new SyncAbortedException());
            }
            Pair<String, String> ids = uploadPartAddition(true, story.getKey(), part.getKey(), null);
            if (ids != null && ids.first != null) {
                MyStory syncedStory = AppState.getAppComponent().myStoryService().getStory(story.getKey());
                // The details stored under the local key are read before being deleted, so their
                // rating and language can be copied onto the server-keyed record.
                StoryDetails localDetails = AppState.getAppComponent().storyDetailsService().get(String.valueOf(story.getKey()));
                AppState.getAppComponent().storyDetailsService().delete(String.valueOf(story.getKey()));
                syncedStory.getDetails().setStoryId(syncedStory.getId());
                // The newly created story is stored as published state 1.
                syncedStory.getDetails().setPublishedState(1);
                if (localDetails != null) {
                    syncedStory.getDetails().setRating(localDetails.getRating());
                    syncedStory.getDetails().setLanguage(localDetails.getLanguage());
                }
                AppState.getAppComponent().storyDetailsService().save(syncedStory.getDetails());
                syncedStory.getSocialDetails().setStoryId(syncedStory.getId());
                AppState.getAppComponent().storySocialDetailsService().save(syncedStory.getSocialDetails());
                syncedStory.getTagDetails().setStoryId(syncedStory.getId());
                AppState.getAppComponent().storyTagDetailsService().save(syncedStory.getTagDetails());
                syncedStory.getPromotionDetails().setStoryId(syncedStory.getId());
                AppState.getAppComponent().storyPromotionDetailsService().save(syncedStory.getPromotionDetails());
                RatingDetails ratingDetails = syncedStory.getRatingDetails();
                if (ratingDetails != null) {
                    ratingDetails.setStoryId(syncedStory.getId());
                    StoryRatingDetailsTable.getInstance(true).save(ratingDetails);
                }
                return Result.success(syncedStory);
            }
            Logger.w(TAG, LogCategory.MANAGER,
                    "Create new story on server failed due to uploading new part failure with story id: " + story.getId()
                    + " and part id: " + part.getId());
            return Result.failure(new ConnectionException("uploadPartAddition fails"));
        } catch (ConnectionException e) {
            String message = e.getMessage();
            Logger.w(TAG, LogCategory.MANAGER,
                    "Caught connection exception while creating new story on server with story id:" + story.getId()
                    + " part id: " + part.getId() + " and error: " + message);
            return Result.failure(e);
        }
    }

    public void uploadStoryEdits(MyStory story, StoryUploadCallback storyUploadCallback) {
        ThreadUtils.execute(new UploadStoryEditsTask(this, story, storyUploadCallback));
    }

    /**
     * A story that has never reached the server fails with SyncAbortedException and no request is
     * made. Otherwise the edit is uploaded and the story is reloaded by key. Any exception,
     * runtime ones included, becomes a failure result instead of being thrown.
     */
    public Result<? extends Exception, MyStory> syncStoryEdits(MyStory story) {
        if (story.getStatus() == SyncStatus.STATUS_UNSYNCED_ADDITION.getValue()) {
            return Result.failure(new SyncAbortedException());
        }
        try {
            uploadStoryEdit(story.getKey());
            return Result.success(AppState.getAppComponent().myStoryService().getStory(story.getKey()));
        } catch (Exception e) {
            String message = e.getMessage();
            Logger.i(TAG, LogCategory.MANAGER,
                    "Caught general exception while uploading story edits with id: " + story.getId() + " and error: "
                    + message, e, true);
            return Result.failure(e);
        }
    }

    /**
     * With a null story or part, the failure is logged and reported on the calling thread, with
     * conflict false and a null error, and no task is queued.
     */
    public void savePartOnServer(MyStory story, MyPart part, boolean isNewPart, PartUploadCallback partUploadCallback) {
        if (story != null && part != null) {
            ThreadUtils.execute(new SavePartOnServerTask(this, part, isNewPart, partUploadCallback, story));
            return;
        }
        Logger.i(TAG, "savePartOnServer()", LogCategory.FATAL,
                "Failed to save part on server. Parent story: " + story + " part: " + part, true);
        if (partUploadCallback != null) {
            partUploadCallback.onPartUploadFailed(part, false, null);
        }
    }

    /**
     * Uploads a part edit without text but with the given file and hash, and without ignoring
     * conflicts, so an outdated part becomes conflicted and null is returned. Returns the
     * response's text_hash, or null when the part is missing, the upload fails or the field is
     * absent.
     */
    public synchronized String saveRevisionOnServer(PartTextRevision revision, File textFile, String textHash)
            throws ConnectionException {
        MyPart part = AppState.getAppComponent().myPartService().getPartByKey(revision.getPartKey());
        if (part == null) {
            Logger.e(TAG, "saveRevisionOnServer", LogCategory.MANAGER,
                    "Null part for key " + revision.getPartKey() + ". Not saving revision");
            return null;
        }
        SyncResult result = uploadPartEdit(part.getKey(), false, false, textFile, textHash);
        if (!result.success) {
            return null;
        }
        return JsonUtils.getStringOrDefault(result.response, "text_hash", (String) null);
    }

    /**
     * downloadServerChanges calls this with sendToServer false after it has taken the part order
     * from the server.
     */
    public void reorderStoryParts(MyStory story, boolean sendToServer, Runnable callback) {
        Logger.i(TAG, LogCategory.MANAGER,
                "ReorderStoryParts was called with story id: " + story.getId() + " and sendToServer flag set to " + sendToServer);
        ThreadUtils.execute(new ReorderPartsTask(this, story, sendToServer, callback));
    }

    public void deleteStory(MyStory story, StoryDeleteListener storyDeleteListener) {
        ThreadUtils.execute(new DeleteStoryTask(this, story, storyDeleteListener));
    }

    public void deletePart(MyStory story, MyPart part, boolean deleteStory, PartDeleteListener partDeleteListener) {
        ThreadUtils.execute(new DeletePartTask(this, deleteStory, story, part, partDeleteListener));
    }

    public void syncPartText(MyPart part, PartTextSyncListener listener) {
        ThreadUtils.execute(new SyncPartTextTask(this, part, listener));
    }

    /**
     * Only published parts that are not pending deletion are synced. When none qualify, the
     * listener's onFailure(null) runs at once on the calling thread.
     */
    public void syncPublishedPartsText(MyStory story, PartsTextSyncListener listener) {
        ArrayList<MyPart> parts = new ArrayList<>();
        for (MyPart part : story.getMyParts()) {
            if (!part.isDraft() && part.getStatus() != SyncStatus.STATUS_UNSYNCED_DELETE.getValue()) {
                parts.add(part);
            }
        }
        if (parts.size() > 0) {
            syncPartsText(parts, listener);
        } else {
            listener.onFailure(null);
        }
    }

    /**
     * The list must not be empty, since get(0) throws on an empty list. The first part starts the
     * chain, and NextPartTextSyncListener carries it through the rest and then to the listener.
     */
    public void syncPartsText(List<MyPart> parts, PartsTextSyncListener listener) {
        syncPartText(parts.get(0), new NextPartTextSyncListener(this, parts, listener));
    }

    /** Publishes the part on the server, then marks it published on the device. */
    public void publishPart(MyPart part, PartPublishListener listener) {
        ThreadUtils.execute(new PublishPartTask(this, part, listener));
    }

    /** The writer's stories that have additions or edits not yet on the server. */
    List<MyStory> getStoriesPendingSync() {
        return AppState.getAppComponent().myStoryService().getStoriesByStatus(new int[]{
                SyncStatus.STATUS_UNSYNCED_ADDITION.getValue(), SyncStatus.STATUS_UNSYNCED_EDITS.getValue()});
    }

    public void unpublishPart(MyPart part, PartUnpublishListener listener) {
        // Rejected before any task is queued, on the calling thread.
        if (part == null || part.isDraft()) {
            throw new IllegalArgumentException("part to unpublish cannot be null or draft");
        }
        ThreadUtils.execute(new UnpublishPartTask(this, part, listener));
    }

    /**
     * Takes the published parts back to drafts one after another. The callback hears when all are
     * done, or the first failure, after which the rest stay published.
     */
    public void unpublishParts(List<MyPart> parts, PublishCallback callback) {
        // The list must not be empty, since get(0) throws on an empty list.
        unpublishPart(parts.get(0), new SequentialPartListener(this, parts, callback));
    }

    /**
     * The attempt count is handed to PartSyncer unchanged; a null part throws before anything is
     * queued.
     */
    public void syncPart(MyPart part, boolean force, int attempt, PartSyncListener listener) {
        if (part == null) {
            throw new IllegalArgumentException("part to sync must be not NULL");
        }
        ThreadUtils.execute(new PartSyncer(this, part, force, listener, attempt));
    }

    /**
     * The download is queued with the shared DownloadManager at LEVEL_4 priority, writes into the
     * part's text file, and on completion RevisionFetchCallback receives the date and callback.
     */
    public void downloadPartText(MyPart part, Date date, Runnable callback) {
        PartDownloadTask task = new PartDownloadTask(part, TaskQueue.Priority.LEVEL_4, part.getId(),
                part.getTextFile(), new RevisionFetchCallback(this, part, date, callback));
        DownloadManager.getInstance().enqueue(task);
    }

    /**
     * Reads the part's text from its file on the device in the background; with parseHtml the
     * stored HTML is turned into spans, else it is kept as plain text. A part with no text file
     * gets a null error.
     */
    public void fetchPartText(MyPart part, boolean parseHtml, RequestMode mode, TextLoadCallback callback) {
        ThreadUtils.execute(() -> {
            File file = part.getTextFile();
            String html = file != null && file.exists() ? AppState.getAppComponent().fileUtils().readFileContents(file) : null;
            if (html == null) {
                callback.onTextError(null);
            } else {
                // Both callbacks run on the background thread, not the UI thread.
                callback.onTextLoaded(parseHtml ? wp.wattpad.util.html.HtmlParser.parse(html, new wp.wattpad.util.html.handlers.TextTagHandler(), null,
                        new TextSpanProcessor()) : new android.text.SpannableString(html));
            }
        });
    }

    public void saveStoryCover(Story story, Bitmap cover) {
        ThreadUtils.execute(new SaveStoryCoverTask(this, story, cover));
    }

    /** Asks the server which tags would suit the story; the listener hears on the UI thread. */
    public void fetchSuggestedTags(MyStory story, TagsListener listener) {
        ThreadUtils.execute(new SuggestedTagsRunnable(this, story, listener));
    }

    /**
     * Same upload with no completion callback.
     */
    public void uploadStoryCover(MyStory story, Bitmap cover) {
        uploadStoryCover(story, cover, null);
    }

    public void uploadStoryCover(MyStory story, Bitmap cover, Runnable callback) {
        ThreadUtils.execute(new StoryCoverUploadRunnable(this, story, cover, callback));
    }

    /**
     * Keyed by the local story key rather than the server id, so a cover can be stored before the
     * story has a server id. For example, key 42 gives "my_works_offline_cover_42".
     */
    public String getOfflineCoverKey(Story story) {
        return "my_works_offline_cover_" + story.getKey();
    }

    /** True when the story with this server id is one of the user's own works. */
    public boolean isMyStory(String storyId) {
        return storyId != null && AppState.getAppComponent().myStoryService().getStory(storyId) != null;
    }

    /**
     * Updates the in-memory story as well as its stored row.
     */
    public void setStoryStatus(MyStory story, int status) {
        story.setStatus(status);
        AppState.getAppComponent().myStoryService().updateStatus(story, status);
    }

    /**
     * Queues work in a fixed order: new stories with their first unsynced part, then the remaining
     * new parts, story deletes, part deletes, story edits and part edits. Each pass only queues a
     * background task, so the order in which they run is left to ThreadUtils' executor. Nothing is
     * queued when hasUnsyncedChanges is false.
     */
    final synchronized void uploadLocalChanges() {
        Logger.v(TAG, LogCategory.MANAGER, "Check whether need to upload local changes");
        if (hasUnsyncedChanges()) {
            Logger.v(TAG, LogCategory.MANAGER, "Have unsaved local changes so start uploading local changes");
            // Records first parts already sent with a new story, so the part pass does not upload
            // them a second time.
            Set<Long> uploadedPartKeys = new HashSet<>();
            for (MyStory story : AppState.getAppComponent().myStoryService()
                    .getStoriesByStatus(new int[]{SyncStatus.STATUS_UNSYNCED_ADDITION.getValue()})) {
                // -1 means the story has no unsynced added part, and the story is then not created
                // here.
                long partKey = this.partDbHelper.getFirstUnsyncedAdditionRowId(story.getKey());
                if (partKey != -1L) {
                    uploadedPartKeys.add(partKey);
                    createStory(story, AppState.getAppComponent().myPartService().getPartByKey(partKey), null);
                }
            }
            for (MyPart part : AppState.getAppComponent().myPartService()
                    .getPartsByIds(new int[]{SyncStatus.STATUS_UNSYNCED_ADDITION.getValue()})) {
                if (!uploadedPartKeys.contains(part.getKey())) {
                    MyStory story = AppState.getAppComponent().myStoryService().getStory(part.getStoryKey());
                    try {
                        savePartOnServer(story, part, true, null);
                    } catch (IllegalArgumentException e) {
                        Logger.w(TAG, LogCategory.MANAGER,
                                "Caught connection exception while uploading part with part id: " + part.getId()
                                + " and error: " + e.getMessage());
                    }
                }
            }
            for (MyStory story : AppState.getAppComponent().myStoryService()
                    .getStoriesByStatus(new int[]{SyncStatus.STATUS_UNSYNCED_DELETE.getValue()})) {
                deleteStory(story, null);
            }
            for (MyPart part : AppState.getAppComponent().myPartService()
                    .getPartsByIds(new int[]{SyncStatus.STATUS_UNSYNCED_DELETE.getValue()})) {
                // Passes deleteStory as false, so only the part itself is deleted.
                deletePart(AppState.getAppComponent().myStoryService().getStory(part.getStoryKey()), part, false, null);
            }
            for (MyStory story : AppState.getAppComponent().myStoryService()
                    .getStoriesByStatus(new int[]{SyncStatus.STATUS_UNSYNCED_EDITS.getValue()})) {
                uploadStoryEdits(story, null);
            }
            for (MyPart part : AppState.getAppComponent().myPartService()
                    .getPartsByIds(new int[]{SyncStatus.STATUS_UNSYNCED_EDITS.getValue()})) {
                MyStory story = AppState.getAppComponent().myStoryService().getStory(part.getStoryKey());
                try {
                    savePartOnServer(story, part, false, null);
                } catch (IllegalArgumentException e) {
                    Logger.w(TAG, LogCategory.MANAGER,
                            "Caught connection exception while uploading part edit with id: " + part.getId()
                            + " and error: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Merges only the parts of a single story, and only when both the server copy and a local copy
     * exist; connection errors are logged and swallowed.
     */
    private synchronized void downloadRemoteStory(String storyId) {
        try {
            MyStory remoteStory = (MyStory) this.myWorksApi.fetchStory(storyId);
            MyStory localStory = AppState.getAppComponent().myStoryService().getStory(storyId);
            if (remoteStory == null || localStory == null) {
                Logger.w(TAG, LogCategory.MANAGER,
                        "Download remote story with id: " + storyId
                        + " was failed due to either local or remote story is NULL. remoteStory = " + remoteStory
                        + " localStory = " + localStory);
                return;
            }
            applyRemotePartChanges(remoteStory, localStory);
        } catch (ConnectionException e) {
            Logger.w(TAG, LogCategory.MANAGER,
                    "Caught connection exception while downloading the remote story with id: " + storyId + " and error"
                    + e.getMessage());
        }
    }

    /**
     * A fetch error ends the method quietly, with no local change. Server stories with no parts
     * are dropped before any merge. Then stories are removed, added and edited, in that order, and
     * each story that exists locally has its parts merged and renumbered to the server's order.
     */
    public synchronized void downloadServerChanges() {
        Logger.v(TAG, LogCategory.MANAGER, "Start downloading server changes to the device");
        List<MyStory> remoteStories;
        try {
            remoteStories = this.myWorksApi.fetchMyStories();
        } catch (ConnectionException e) {
            Logger.w(TAG, LogCategory.MANAGER,
                    "Caught connection exception while downloading remote stories with error: " + e.getMessage());
            remoteStories = null;
        }
        if (remoteStories == null) {
            return;
        }
        List<String> remoteStoryIds = new ArrayList<>();
        // Stepping i back after a removal keeps the next story from being skipped. For example,
        // with A (2 parts), B (0) and C (1), B is removed at i = 1, i returns to 0, and the loop
        // checks C at index 1. The ids end up as A and C.
        for (int i = 0; i < remoteStories.size(); i++) {
            if (!remoteStories.get(i).getMyParts().isEmpty()) {
                remoteStoryIds.add(remoteStories.get(i).getId());
            } else {
                remoteStories.remove(i);
                i--;
            }
        }
        // Each call gets its own copy because the called methods change their lists with
        // removeAll.
        localStoryRemovals(new ArrayList<>(remoteStoryIds));
        localStoryAdditions(new ArrayList<>(remoteStoryIds), remoteStories);
        localStoryEdits(new ArrayList<>(remoteStories));
        for (MyStory remoteStory : remoteStories) {
            MyStory localStory = AppState.getAppComponent().myStoryService().getStory(remoteStory.getId());
            if (localStory == null) {
                continue;
            }
            applyRemotePartChanges(remoteStory, localStory);
            // Reloaded after the merge so the renumbering works on the parts as they are now
            // stored.
            MyStory updatedStory = AppState.getAppComponent().myStoryService().getStory(remoteStory.getId());
            if (updatedStory != null) {
                // Each local part takes its index in the server list as its part number, and
                // reorderStoryParts with sendToServer false then handles the new order. Server
                // parts with no local match are skipped.
                for (int i = 0; i < remoteStory.getMyParts().size(); i++) {
                    Part part = findPart(updatedStory, remoteStory.getMyParts().get(i).getId());
                    if (part != null && part.getPartNumber() != i) {
                        part.setPartNumber(i);
                    }
                }
                reorderStoryParts(updatedStory, false, null);
            }
        }
    }

    /**
     * Edits run first, then additions, then removals. Both id lists are copies because the
     * addition and removal steps change them with removeAll.
     */
    private void applyRemotePartChanges(MyStory remoteStory, MyStory localStory) {
        List<String> remotePartIds = new ArrayList<>();
        for (Part part : remoteStory.getParts()) {
            remotePartIds.add(part.getId());
        }
        localPartEdits(localStory.getKey(), remoteStory);
        localPartAdditions(localStory.getKey(), new ArrayList<>(remotePartIds), remoteStory);
        localPartRemovals(localStory.getKey(), new ArrayList<>(remotePartIds));
    }

    /**
     * Matches by part id and returns null when no part of the story has that id.
     */
    private Part findPart(Story story, String partId) {
        for (Part part : story.getParts()) {
            if (part.getId().equals(partId)) {
                return part;
            }
        }
        return null;
    }

    /**
     * Returns null when the story or part row is missing; otherwise returns the groupid and id
     * from the response, either of which may be null. A new story is uploaded together with this
     * part. For an existing story the part is marked as an unsynced addition and sent on its own.
     * Only when both ids are present is the part moved to its server id and its offline media
     * uploaded. For a new story the story row is also updated and its offline cover uploaded.
     */
    private synchronized Pair<String, String> uploadPartAddition(boolean isNewStory, long storyKey, long partKey,
            File textFile) throws ConnectionException {
        MyStory story = AppState.getAppComponent().myStoryService().getStory(storyKey);
        if (story == null) {
            Logger.e(TAG, LogCategory.MANAGER,
                    "Failed to upload new part to server because cannot find its parent story from database with story key = "
                    + storyKey);
            return null;
        }
        MyPart part = AppState.getAppComponent().myPartService().getPartByKey(partKey);
        if (part == null) {
            Logger.e(TAG, LogCategory.MANAGER,
                    "Failed to upload new part to server because cannot find the part from database with part key = "
                    + partKey);
            return null;
        }
        Logger.i(TAG, LogCategory.MANAGER,
                "UploadPartAddition was called with story id " + story.getId() + " and part id " + part.getId());
        JSONObject response;
        if (isNewStory) {
            // A new story with an empty title gets the default untitled title before it is sent.
            if (TextUtils.isEmpty(story.getTitle())) {
                story.setTitle(AppState.getContext().getString(R.string.untitled_story));
            }
            AppState.getAppComponent().myStoryService().updateStatus(story, SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
            response = this.myWorksApi.uploadStory(story, part, textFile);
        } else {
            // These checks only record Crashlytics keys and a log line for a story whose id equals
            // its key or cannot be parsed; the upload below still runs.
            try {
                if (Long.parseLong(story.getId()) == story.getKey()) {
                    Crashlytics.setString("args", "storyKey: " + storyKey + " partKey: " + partKey);
                    Crashlytics.setString("AN-2464",
                            "Story ID: " + story.getId() + " story key: " + story.getKey() + " numParts: "
                            + story.getMyParts().size());
                    Crashlytics.setString("sync_status", "story: " + story.getStatus() + " part: " + part.getStatus());
                    Logger.i(TAG, LogCategory.MANAGER,
                            "UploadPartAddition was failed because the parent story hasn't been synced yet", true);
                }
            } catch (NumberFormatException e) {
                Crashlytics.setString("args", "storyKey: " + storyKey + " partKey: " + partKey);
                Crashlytics.setString("story_invalid_id", "Story ID: " + story.getId() + " story key: " + story.getKey());
                Crashlytics.setString("sync_status",
                        "story: " + story.getStatus() + " part: " + part.getStatus() + " num parts: "
                        + story.getMyParts().size());
                Logger.i(TAG, LogCategory.MANAGER,
                        "UploadPartAddition was failed because the parent story has invalid ID", true);
            }
            // Marked as an unsynced addition before the request, so a failed request leaves the
            // part pending for the next upload pass.
            ContentValues values = new ContentValues();
            values.put("status", Integer.valueOf(SyncStatus.STATUS_UNSYNCED_ADDITION.getValue()));
            AppState.getAppComponent().myPartService().updatePart(part, values);
            response = this.myWorksApi.uploadNewPart(story, part, textFile);
        }
        String storyId = JsonUtils.getStringOrDefault(response, "groupid", (String) null);
        String partId = JsonUtils.getStringOrDefault(response, "id", (String) null);
        String modifyDate = JsonUtils.getStringOrDefault(response, "modify_date", (String) null);
        String coverUrl = JsonUtils.getStringOrDefault(response, "cover_url", (String) null);
        // Runs even when the ids are missing, so any rating in the response is still applied.
        updateStoryRating(story, response);
        if (storyId != null && partId != null) {
            // Synced with the server's modify date as both its last sync and modified date; its
            // text file is renamed to match the server id.
            updatePartAfterSync(part, partId, DateHelper.normalizeDateString(modifyDate), false, textFile);
            try {
                // When offline media was uploaded, a follow-up part edit without text is sent. If
                // that edit fails to connect, the part is written again as unsynced edits, so a
                // later edit pass retries it.
                if (uploadOfflineHeaderMedia(part)) {
                    uploadPartEdit(partKey, false, false, textFile, null);
                }
            } catch (ConnectionException e) {
                updatePartAfterSync(part, partId, DateHelper.normalizeDateString(modifyDate), true, textFile);
            }
            // Only a new story takes its server id, sync date and cover URL from this response;
            // its offline cover, if one was saved, is uploaded next.
            if (isNewStory && response != null) {
                updateStoryAfterSync(storyKey, storyId, DateHelper.normalizeDateString(modifyDate), coverUrl);
                MyStory syncedStory = AppState.getAppComponent().myStoryService().getStory(storyKey);
                Bitmap cover = this.coverStore.loadCover(getOfflineCoverKey(syncedStory));
                if (cover != null) {
                    uploadStoryCover(syncedStory, cover);
                }
                ContentValues values = new ContentValues();
                if (TextUtils.isEmpty(part.getTitle())) {
                    values.put("title", AppState.getContext().getString(R.string.create_untitled_part));
                } else {
                    values.put("title", part.getTitle());
                }
                // The first part is left as unsynced edits, so uploadLocalChanges' part-edit pass
                // will send it again; an empty title is replaced with the default untitled title.
                values.put("status", Integer.valueOf(SyncStatus.STATUS_UNSYNCED_EDITS.getValue()));
                AppState.getAppComponent().myPartService().updatePart(part, values);
            }
        }
        return Pair.create(storyId, partId);
    }

    /**
     * Writes the server id only when one is given, but always writes the cover URL, sync date and
     * synced status. It then deletes the offline cover file, invalidates the cached cover for the
     * stored cover URL, and queues a download of the whole story at LEVEL_4.
     */
    private synchronized void updateStoryAfterSync(long storyKey, String storyId, String syncDate, String coverUrl) {
        ContentValues values = new ContentValues();
        if (storyId != null) {
            values.put("id", storyId);
        }
        values.put("cover_url", coverUrl);
        values.put("last_sync_date", syncDate);
        values.put("status", Integer.valueOf(SyncStatus.STATUS_SYNCED.getValue()));
        AppState.getAppComponent().myStoryService().update(storyKey, values);
        Story story = AppState.getAppComponent().myStoryService().getStory(storyKey);
        if (story == null) {
            Logger.e(TAG, LogCategory.MANAGER,
                    "UpdateStoryAfterSync was failed because unable to fetch story from DB with key: " + storyKey);
            return;
        }
        // The offline cover key is derived from the local key, which does not change, so it still
        // finds the file saved before the upload.
        ImageManager.getImageFile(ImageManager.ImageDir.PERMANENT, getOfflineCoverKey(story)).delete();
        this.coverCache.invalidate(story.getCoverUrl());
        StoryDownloader.downloadStory(story, TaskQueue.Priority.LEVEL_4, null);
    }

    /**
     * Moves the part to its server id. Its status becomes synced, or unsynced edits when
     * hasUnsyncedEdits is true, and both dates become the sync date.
     */
    private synchronized void updatePartAfterSync(MyPart part, String partId, String syncDate, boolean hasUnsyncedEdits,
            File textFile) {
        ContentValues values = new ContentValues();
        values.put("id", partId);
        values.put("status", Integer.valueOf(hasUnsyncedEdits ? SyncStatus.STATUS_UNSYNCED_EDITS.getValue()
                : SyncStatus.STATUS_SYNCED.getValue()));
        values.put("last_sync_date", syncDate);
        values.put("modified_date", syncDate);
        AppState.getAppComponent().myPartService().updatePart(part, values);
        // A throwaway MyPart holding only the new id gives the text-file path for that id. The
        // given file, or else the part's current file, is renamed to it.
        MyPart renamedPart = new MyPart();
        renamedPart.setId(partId);
        (textFile == null ? part.getTextFile() : textFile).renameTo(renamedPart.getTextFile());
    }

    /**
     * Does nothing when the story row is missing. Otherwise it marks the story and each of its
     * parts as pending deletion. For a story that has been uploaded it sends the server delete.
     * Then it removes local files, the story row and the part rows.
     */
    private synchronized void uploadStoryDelete(long storyKey) {
        MyStory story = AppState.getAppComponent().myStoryService().getStory(storyKey);
        if (story == null) {
            Logger.e(TAG, LogCategory.MANAGER,
                    "UploadStoryDelete was failed because unable to fetch story from MyStoryService with key: " + storyKey);
            return;
        }
        AppState.getAppComponent().myStoryService().updateStatus(story, SyncStatus.STATUS_UNSYNCED_DELETE.getValue());
        for (MyPart part : story.getMyParts()) {
            ContentValues values = new ContentValues();
            values.put("status", Integer.valueOf(SyncStatus.STATUS_UNSYNCED_DELETE.getValue()));
            AppState.getAppComponent().myPartService().updatePart(part, values);
        }
        // Stories still flagged as never uploaded get no server request.
        if (story.getStatus() != SyncStatus.STATUS_UNSYNCED_ADDITION.getValue()) {
            try {
                // Diagnostics only: a story whose id equals its key or cannot be parsed is
                // recorded to Crashlytics, and the delete request is still sent.
                if (Long.parseLong(story.getId()) == story.getKey()) {
                    Crashlytics.setString("delete_unsynced_story", "storyKey: " + storyKey);
                    Crashlytics.setString("AN-2464", "Story ID: " + story.getId() + " story key: " + story.getKey());
                    Crashlytics.setString("sync_status", "story: " + story.getStatus());
                    Logger.i(TAG, LogCategory.MANAGER,
                            "UploadStoryDelete was failed because the story to delete hasn't been synced yet", true);
                }
            } catch (NumberFormatException e) {
                Crashlytics.setString("args", "storyKey: " + storyKey);
                Crashlytics.setString("story_invalid_id", "Story ID: " + story.getId() + " story key: " + story.getKey());
                Crashlytics.setString("sync_status", "story: " + story.getStatus() + " num parts: " + story.getMyParts().size());
                Logger.i(TAG, LogCategory.MANAGER,
                        "UploadStoryDelete was failed because story to delete has invalid ID", true);
            }
            this.myWorksApi.deleteStory(story);
        }
        // The never-synced flag passed here decides whether each part's text deletion is reported
        // to analytics.
        deleteLocalStoryFiles(story, story.getStatus() == SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
        AppState.getAppComponent().myStoryService().delete(story.getId(), (BaseStoryService.StoryRemovalListener) null);
        AppState.getAppComponent().myPartService().deleteStoryParts(story);
    }

    /**
     * A null part is ignored. The server delete is skipped for a part still flagged as an unsynced
     * addition. After the local files and row are removed, the story's remaining parts are
     * renumbered.
     */
    private synchronized void uploadPartDelete(MyPart part) {
        if (part != null) {
            setPartStatus(part, SyncStatus.STATUS_UNSYNCED_DELETE.getValue());
            if (part.getStatus() != SyncStatus.STATUS_UNSYNCED_ADDITION.getValue()) {
                this.myWorksApi.deletePart(part);
            }
            deleteLocalPartFiles(part, part.getStatus() == SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
            AppState.getAppComponent().myPartService().deletePartByKey(part.getKey());
            this.partDbHelper.renumberParts(part.getStoryKey(), true);
        }
    }

    /**
     * Deletes each part's files, invalidates the cached cover and removes the offline cover file
     * if it exists.
     */
    private synchronized void deleteLocalStoryFiles(MyStory story, boolean neverSynced) {
        for (Part part : story.getMyParts()) {
            deleteLocalPartFiles(part, neverSynced);
        }
        this.coverCache.invalidate(story.getCoverUrl());
        File coverFile = ImageManager.getImageFile(ImageManager.ImageDir.PERMANENT, getOfflineCoverKey(story));
        if (coverFile != null && coverFile.exists()) {
            coverFile.delete();
        }
    }

    /**
     * Deletes the text file, the device files of internal images, and the revisions of parts with
     * a non-negative key. Outside test builds, deleting a never-synced part logs an analytics
     * event with the size of its text file in bytes.
     */
    private synchronized void deleteLocalPartFiles(Part part, boolean neverSynced) {
        File textFile = part.getTextFile();
        if (textFile != null) {
            if (neverSynced && !BuildUtils.isTestBuild()) {
                Answers.getInstance()
                        .logCustom(new CustomEvent("Part Deleted Before Sync").putCustomAttribute("Bytes", Long.valueOf(textFile.length())));
            }
            textFile.delete();
        }
        for (MediaItem item : part.getMediaItems()) {
            if (item instanceof InternalImageMediaItem) {
                deleteInternalImageMediaItemFile((InternalImageMediaItem) item);
            }
        }
        long partKey = part.getKey();
        if (partKey >= 0L) {
            AppState.getAppComponent().partTextRevisionManager().deleteRevisionsForPart(partKey);
        }
    }

    /**
     * A missing story returns quietly, without throwing. A story that has never been uploaded is
     * created instead, using its first unsynced part if it has one. Otherwise the story is marked
     * as unsynced edits, then its edit and its tags are sent. It becomes synced with the server's
     * modify date only when the edit response carries modify_date.
     */
    private synchronized void uploadStoryEdit(long storyKey) throws ConnectionException {
        MyStory story = AppState.getAppComponent().myStoryService().getStory(storyKey);
        if (story == null) {
            Logger.e(TAG, LogCategory.MANAGER,
                    "UploadStoryEdit was failed because unable to fetch story from MyStoryService with key: " + storyKey);
            return;
        }
        if (story.getStatus() == SyncStatus.STATUS_UNSYNCED_ADDITION.getValue()) {
            long partKey = this.partDbHelper.getFirstUnsyncedAdditionRowId(storyKey);
            if (partKey != -1L) {
                Logger.i(TAG,
                        "uploadStoryEdit # uploadPartAddition because story.getStatus() = = MyWorksSyncState.STATUS_UNSYNCED_ADDITION");
                uploadPartAddition(true, storyKey, partKey, null);
            }
            return;
        }
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(SyncStatus.STATUS_UNSYNCED_EDITS.getValue()));
        AppState.getAppComponent().myStoryService().update(storyKey, values);
        JSONObject response = this.myWorksApi.editStory(story);
        this.myWorksApi.updateStoryTags(story);
        String modifyDate = JsonUtils.getStringOrDefault(response, "modify_date", (String) null);
        // Without a modify date the story keeps its unsynced-edits status, so a later pass sends
        // it again.
        if (modifyDate == null) {
            Logger.e(TAG, LogCategory.MANAGER,
                    "UploadStoryEdit was failed because unable to retrieve modify_date in the server response: "
                    + response);
            return;
        }
        String syncDate = DateHelper.normalizeDateString(modifyDate);
        ContentValues syncedValues = new ContentValues();
        syncedValues.put("status", Integer.valueOf(SyncStatus.STATUS_SYNCED.getValue()));
        syncedValues.put("modified_date", syncDate);
        syncedValues.put("last_sync_date", syncDate);
        AppState.getAppComponent().myStoryService().update(storyKey, syncedValues);
    }

    /**
     * An unsynced addition is uploaded first and then reloaded under its new server id. Without
     * text to upload, that addition is the whole job. Then the part is marked as unsynced edits
     * and checked for conflicts unless they are ignored. Its offline media is uploaded, then the
     * edit. On success it becomes synced, or stays unsynced edits when the media upload failed,
     * and a new text URL from the response is stored.
     */
    private synchronized SyncResult uploadPartEdit(long partKey, boolean uploadText, boolean ignoreConflicts, File textFile,
            String textHash) throws ConnectionException {
        MyPart part = AppState.getAppComponent().myPartService().getPartByKey(partKey);
        if (part == null) {
            Logger.e(TAG, LogCategory.MANAGER,
                    "UploadPartEdit was failed because unable to fetch part from MyPartService with key: " + partKey);
            return SyncResult.ofFailure(false);
        }
        String newTextUrl = null;
        if (part.getStatus() == SyncStatus.STATUS_UNSYNCED_ADDITION.getValue()) {
            Logger.i(TAG, "uploadPartEdit()", LogCategory.OTHER,
                    "This is an unsynced part addition so first upload it");
            Pair<String, String> ids = uploadPartAddition(false, part.getStoryKey(), partKey, textFile);
            // Fails unless the story id returned for the addition equals the parent story's id.
            if (ids == null || !part.getParentStory().getId().equals(ids.first)) {
                return SyncResult.ofFailure(false);
            }
            // updatePartAfterSync has changed the row's id, so the part must be looked up by the
            // server id now.
            part = AppState.getAppComponent().myPartService().getPartById(ids.second);
            if (part == null) {
                Logger.e(TAG, LogCategory.MANAGER,
                        "UploadPartEdit was failed after part addition because unable to fetch part from MyPartService with id: "
                        + ids.second);
                return SyncResult.ofFailure(false);
            }
            if (!uploadText) {
                return SyncResult.ofSuccess(null);
            }
        }
        // Marked as unsynced edits before any request, so a failure below leaves the part pending
        // rather than synced.
        setPartStatus(part, SyncStatus.STATUS_UNSYNCED_EDITS.getValue());
        if (!ignoreConflicts && isPartOutdated(part)) {
            Logger.e(TAG, "uploadPartEdit()", LogCategory.FATAL,
                    "There was a conflict between the local and remote Part, cannot upload");
            // Marked as conflicted so later passes see it; localPartEdits skips conflicted parts,
            // and createStoryOnServer refuses a conflicted first part.
            setPartStatus(part, SyncStatus.STATUS_CONFLICTED.getValue());
            return SyncResult.ofFailure(true);
        }
        boolean mediaUploadFailed;
        try {
            Logger.i(TAG, "uploadPartEdit()", LogCategory.OTHER, "Uploading internal header and inline media");
            uploadOfflineHeaderMedia(part);
            mediaUploadFailed = false;
        } catch (ConnectionException e) {
            // A media failure is fatal only when text is being uploaded; otherwise the edit still
            // goes out and the part stays as unsynced edits.
            if (uploadText) {
                throw e;
            }
            mediaUploadFailed = true;
        }
        MyStory story = AppState.getAppComponent().myStoryService().getStory(part.getStoryKey());
        JSONObject response = this.myWorksApi.uploadEditedPart(story, part, uploadText, textFile, textHash);
        String modifyDate = JsonUtils.getStringOrDefault(response, "modify_date", (String) null);
        if (modifyDate == null) {
            Logger.e(TAG, LogCategory.MANAGER,
                    "UploadPartEdit was failed because unable to retrieve modify_date in the server response:" + response);
            return SyncResult.ofFailure(false);
        }
        updateStoryRating(story, response);
        JSONObject textUrl = JsonUtils.getJsonObjectOrDefault(response, "text_url", (JSONObject) null);
        if (textUrl == null) {
            Logger.i(TAG, "getNewPartTextUrl", LogCategory.MANAGER, "Couldn't find text_url in " + response);
        } else {
            String url = JsonUtils.getStringOrDefault(textUrl, "text", (String) null);
            if (url == null) {
                Logger.e(TAG, "getNewPartTextUrl", LogCategory.MANAGER, "Couldn't find text in " + response);
            } else {
                // The stored URL is the text URL with refresh_token appended. For example, "A"
                // with token "B" gives "AB"; a missing token appends "".
                newTextUrl = url + JsonUtils.getStringOrDefault(textUrl, "refresh_token", "");
            }
        }
        String syncDate = DateHelper.normalizeDateString(modifyDate);
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(mediaUploadFailed ? SyncStatus.STATUS_UNSYNCED_EDITS.getValue()
                : SyncStatus.STATUS_SYNCED.getValue()));
        values.put("last_sync_date", syncDate);
        values.put("modified_date", syncDate);
        if (newTextUrl != null) {
            values.put("text_url", newTextUrl);
        }
        AppState.getAppComponent().myPartService().updatePart(part, values);
        return SyncResult.ofSuccess(response);
    }

    /**
     * The rating falls back to EVERYONE's value when the response has no rating field; a value
     * StoryRating does not know leaves the story untouched. Otherwise the rating details are
     * replaced, with mature and ratingLocked defaulting to false. The rating is copied into the
     * story details, and the whole story is saved.
     */
    private void updateStoryRating(MyStory story, JSONObject response) {
        StoryRating rating = StoryRating.fromValue(JsonUtils.getIntOrDefault(response, "rating",
                StoryRating.EVERYONE.getValue()));
        if (rating == null) {
            return;
        }
        boolean mature = JsonUtils.getBooleanOrDefault(response, "mature", false);
        boolean ratingLocked = JsonUtils.getBooleanOrDefault(response, "ratingLocked", false);
        story.setRatingDetails(new RatingDetails(story.getId(), rating, mature, ratingLocked));
        if (story.getDetails() != null) {
            story.getDetails().setRating(rating.getValue());
        }
        AppState.getAppComponent().myStoryService().saveStory(story);
    }

    private boolean isPartOutdated(MyPart part) throws ConnectionException {
        return isPartOutdated(part, null, null, null);
    }

    /**
     * A part without an id is never treated as outdated. When the revision database has a hash for
     * the part, that hash is compared with the remote hash: the part is outdated when the remote
     * hash is present and differs. Otherwise the dates are compared: outdated when the remote
     * modify date is strictly after the local last sync date. For example, 10:00 local against
     * 10:05 remote is outdated, and equal times are not. Values not passed in are read from the
     * stored row or fetched from the server.
     */
    private boolean isPartOutdated(MyPart part, String remoteHash, Date localDate, Date remoteDate)
            throws ConnectionException {
        String partId = part.getId();
        boolean outdated = false;
        if (partId == null) {
            Logger.w(TAG, "isPartOutdated()", LogCategory.MANAGER,
                    "Failed to determine whether local part is outdated because part id is NULL");
            return false;
        }
        String localHash = AppState.getAppComponent().revisionDatabase().getLatestHash(part.getKey());
        if (localHash == null) {
            MyPart storedPart = AppState.getAppComponent().myPartService().getPartByKey(part.getKey());
            if (storedPart == null) {
                Logger.w(TAG, "isPartOutdated()", LogCategory.MANAGER,
                        "Failed to get local part from database with part key = " + part.getKey());
                return false;
            }
            if (localDate == null) {
                localDate = storedPart.getLastSyncDate();
            }
            if (remoteDate == null) {
                remoteDate = this.myWorksApi.fetchModifyDate(part.getId());
            }
            Logger.v(TAG, LogCategory.MANAGER, "remoteModifiedDate = " + remoteDate + " # local date = " + localDate);
            // Outdated needs both dates; a missing one counts as not outdated.
            if (localDate != null && remoteDate != null && remoteDate.after(localDate)) {
                outdated = true;
            }
        } else {
            if (remoteHash == null) {
                remoteHash = this.myWorksApi.fetchPartHash(part.getId());
            }
            Logger.v(TAG, "isPartOutdated()", LogCategory.MANAGER,
                    "remote hash = " + remoteHash + " # local hash = " + localHash);
            if (remoteHash != null && !localHash.equals(remoteHash)) {
                outdated = true;
            }
        }
        if (outdated) {
            Logger.w(TAG, "isPartOutdated()", LogCategory.MANAGER,
                    "Local part is outdated compared to server copy with part id: " + part.getId());
        }
        return outdated;
    }

    /**
     * Overwrites the local part's title, read, vote and comment counts, draft flag, dates, media
     * and status with the server's, discarding local changes. Then it downloads the text, and
     * empty text is passed on as null. localPartEdits calls this only for parts without unsynced
     * edits.
     */
    private synchronized boolean localPartEdit(String partId) throws ConnectionException {
        MyPart remotePart = this.myWorksApi.fetchPart(partId);
        if (remotePart == null) {
            return false;
        }
        MyPart localPart = AppState.getAppComponent().myPartService().getPartById(partId);
        if (localPart == null) {
            Logger.i(TAG, "localPartEdit", LogCategory.OTHER,
                    "MyPartServiceNull MyPartService gave back a null part for partId = " + partId, true);
            return false;
        }
        localPart.setTitle(remotePart.getTitle());
        localPart.getSocialDetails().setReadCount(remotePart.getSocialDetails().getReads());
        localPart.getSocialDetails().setVoteCount(remotePart.getSocialDetails().getVotes());
        localPart.getSocialDetails().setCommentCount(remotePart.getSocialDetails().getComments());
        localPart.setDraft(remotePart.isDraft());
        localPart.setLastSyncDate(remotePart.getModifyDate());
        localPart.setModifyDate(remotePart.getModifyDate());
        localPart.setStatus(SyncStatus.STATUS_SYNCED.getValue());
        localPart.setMediaItems(remotePart.getMediaItems());
        AppState.getAppComponent().myPartService().cachePart(localPart);
        Result<?, ?> textResult = this.myWorksApi.downloadPartText(remotePart);
        if (textResult.isSuccess()) {
            String text = (String) textResult.getValue();
            onPartTextDownloaded(localPart, text.isEmpty() ? null : text, null);
        } else if (textResult.isFailure()) {
            Logger.i(TAG, "localPartEdit", LogCategory.MANAGER,
                    "downloadPartText failed with error: " + (String) textResult.getError());
        }
        return textResult.isSuccess();
    }

    /**
     * Local part ids, from the query filtered by the unsynced-addition status, that are missing
     * from the server list are deleted. The story's parts are renumbered only when something was
     * removed. Parts with a null id are logged and skipped.
     */
    private synchronized void localPartRemovals(long storyKey, List<String> remotePartIds) {
        List<String> removedPartIds = new ArrayList<>();
        for (Part part : AppState.getAppComponent().myPartService()
                .getStoryPartsFiltered(storyKey, new int[]{SyncStatus.STATUS_UNSYNCED_ADDITION.getValue()}, true)) {
            if (part.getId() != null) {
                removedPartIds.add(part.getId());
                continue;
            }
            Logger.e(TAG, "localPartRemovals", LogCategory.MANAGER,
                    "Null part ID for story with key: " + storyKey + " part with key: " + part.getKey());
        }
        removedPartIds.removeAll(remotePartIds);
        for (String partId : removedPartIds) {
            AppState.getAppComponent().myPartService().getPartById(partId);
            AppState.getAppComponent().myPartService().deletePart(partId);
        }
        if (!removedPartIds.isEmpty()) {
            this.partDbHelper.renumberParts(storyKey, true);
        }
    }

    /**
     * Server part ids not among the story's local ids are inserted as synced parts at the end of
     * the story. Each takes its last sync date from the server's modify date. Their texts are then
     * queued at LEVEL_1, and TagListCallback turns the downloaded texts into revisions.
     */
    private synchronized void localPartAdditions(long storyKey, List<String> remotePartIds, MyStory remoteStory) {
        if (remoteStory == null) {
            Logger.e(TAG, LogCategory.MANAGER, "LocalPartAdditions was failed because NULL story object passed in");
            return;
        }
        List<String> localPartIds = new ArrayList<>();
        for (Part part : AppState.getAppComponent().myPartService().getStoryPartsFiltered(storyKey, null, false)) {
            localPartIds.add(part.getId());
        }
        remotePartIds.removeAll(localPartIds);
        List<MyPart> remoteParts = remoteStory.getMyParts();
        List<MyPart> addedParts = new ArrayList<>();
        for (String partId : remotePartIds) {
            for (MyPart part : remoteParts) {
                if (part.getId().equals(partId)) {
                    // Each insert moves the next part number on, so new parts keep the server's
                    // relative order after the existing ones.
                    part.setPartNumber(this.partDbHelper.getNextPartNumber(Long.valueOf(storyKey), true));
                    part.setStoryId(remoteStory.getId());
                    part.setStoryKey(storyKey);
                    part.setStatus(SyncStatus.STATUS_SYNCED.getValue());
                    part.setLastSyncDate(part.getModifyDate());
                    this.partDbHelper.insertPart(part);
                    addedParts.add(part);
                }
            }
        }
        StoryDownloader.downloadParts(remoteStory, addedParts, TaskQueue.Priority.LEVEL_1,
                new TagListCallback(this, addedParts));
    }

    /**
     * For each server part that exists locally, the story key is fixed if it differs, and
     * conflicted parts are then skipped. Read, vote and comment counts are saved only when the
     * server's modify date is before the local last sync date. An outdated part with unsynced
     * edits becomes conflicted; any other outdated part is overwritten from the server.
     */
    private synchronized void localPartEdits(long storyKey, MyStory remoteStory) {
        if (AppState.getAppComponent().myStoryService().getStory(storyKey) == null) {
            Logger.e(TAG, LogCategory.MANAGER,
                    "LocalPartEdits was failed because unable to fetch story from MyStoryService with key: " + storyKey);
            return;
        }
        for (int i = 0; i < remoteStory.getMyParts().size(); i++) {
            MyPart remotePart = remoteStory.getMyParts().get(i);
            MyPart localPart = AppState.getAppComponent().myPartService().getPartById(remotePart.getId());
            if (localPart == null) {
                Logger.e(TAG, LogCategory.MANAGER,
                        "LocalPartEdits was failed because unable to fetch part from MyPartService with ID: "
                        + remotePart.getId());
            } else {
                if (localPart.getStoryKey() != storyKey) {
                    localPart.setStoryKey(storyKey);
                    AppState.getAppComponent().myPartService().cachePart(localPart);
                }
                if (localPart.getStatus() != SyncStatus.STATUS_CONFLICTED.getValue()) {
                    if (remotePart.getModifyDate().before(localPart.getLastSyncDate())) {
                        PartSocialDetails details = new PartSocialDetails(localPart.getId());
                        details.setReadCount(remotePart.getSocialDetails().getReads());
                        details.setVoteCount(remotePart.getSocialDetails().getVotes());
                        details.setCommentCount(remotePart.getSocialDetails().getComments());
                        AppState.getAppComponent().partSocialDetailsService().save(details);
                    }
                    try {
                        // The server's hash and both dates are passed in, so the check fetches
                        // from the server only when a local hash exists and the server part has
                        // none.
                        if (isPartOutdated(localPart, remotePart.getTextHash(), localPart.getLastSyncDate(),
                                remotePart.getModifyDate())) {
                            if (localPart.getStatus() == SyncStatus.STATUS_UNSYNCED_EDITS.getValue()) {
                                setPartStatus(localPart, SyncStatus.STATUS_CONFLICTED.getValue());
                            } else {
                                try {
                                    localPartEdit(localPart.getId());
                                } catch (ConnectionException e) {
                                    Logger.w(TAG, LogCategory.MANAGER,
                                            "Caught connection exception while updating local part with id: "
                                            + remotePart.getId() + " and error: " + e.getMessage());
                                }
                            }
                        }
                    } catch (ConnectionException e) {
                        Logger.e(TAG, LogCategory.MANAGER,
                                "LocalPartEdits was failed because unable to determine if part is outdated: "
                                + localPart.getId());
                    }
                }
            }
        }
    }

    /**
     * Local story ids, from the query filtered by the unsynced-addition status, that are missing
     * from the server list are deleted locally. For each one its parts go first, then the story
     * row.
     */
    private synchronized void localStoryRemovals(List<String> remoteStoryIds) {
        List<String> localStoryIds = AppState.getAppComponent().myStoryService()
                .getStoryIds(new int[]{SyncStatus.STATUS_UNSYNCED_ADDITION.getValue()}, true);
        localStoryIds.removeAll(remoteStoryIds);
        for (String storyId : localStoryIds) {
            MyStory story = AppState.getAppComponent().myStoryService().getStory(storyId);
            AppState.getAppComponent().myPartService().deleteStoryParts(story);
            AppState.getAppComponent().myStoryService().delete(story.getId(), (BaseStoryService.StoryRemovalListener) null);
        }
    }

    /**
     * Stores each server story whose id is not among all local story ids. The saved copy is
     * reloaded to get the local key, and its parts are linked to it as synced and numbered from 0
     * in server order. Their texts are downloaded at LEVEL_1, and the story's comments are also
     * downloaded when offline comments are enabled.
     */
    private synchronized void localStoryAdditions(List<String> remoteStoryIds, List<MyStory> remoteStories) {
        remoteStoryIds.removeAll(AppState.getAppComponent().myStoryService().getStoryIds(null, false));
        for (String storyId : remoteStoryIds) {
            for (MyStory story : remoteStories) {
                if (story.getId() != null && story.getId().equals(storyId)) {
                    AppState.getAppComponent().myStoryService().saveStory(story);
                    MyStory savedStory = AppState.getAppComponent().myStoryService().getStory(story.getId());
                    if (savedStory == null) {
                        continue;
                    }
                    long storyKey = savedStory.getKey();
                    int size = story.getMyParts().size();
                    // downloadServerChanges has already dropped stories with no parts, so for its
                    // calls this check always passes.
                    if (size > 0) {
                        List<MyPart> savedParts = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            MyPart part = story.getMyParts().get(i);
                            part.setStoryId(savedStory.getId());
                            part.setStoryKey(storyKey);
                            part.setPartNumber(i);
                            part.setStatus(SyncStatus.STATUS_SYNCED.getValue());
                            // Synced as of the server's modify date, as updatePartAfterSync records it.
                            part.setLastSyncDate(part.getModifyDate());
                            AppState.getAppComponent().myPartService().cachePart(part);
                            savedParts.add(part);
                        }
                        StoryDownloader.downloadStoryParts(story, TaskQueue.Priority.LEVEL_1,
                                new TagListCallback(this, savedParts));
                        if (this.featuresManager.isEnabled(WpFeaturesManager.Feature.OFFLINE_COMMENTS)) {
                            this.commentsManager.downloadComments(story);
                        }
                    }
                }
            }
        }
    }

    /**
     * For each server story that exists locally, only one branch applies. If the server copy is
     * newer than the last sync, the offline cover is dropped and the server copy saved. Else, if
     * only the server has rating details, or if the server has extra details, the server copy is
     * saved. Otherwise only the social details are saved under the local id.
     */
    private synchronized void localStoryEdits(List<MyStory> remoteStories) {
        for (MyStory remoteStory : remoteStories) {
            MyStory localStory = AppState.getAppComponent().myStoryService().getStory(remoteStory.getId());
            if (localStory == null) {
                Logger.v(TAG, LogCategory.MANAGER,
                        "LocalStoryEdits was failed because story with id does not exists: " + remoteStory.getId());
                continue;
            }
            // A story never synced is given the server's modify date, so the comparison below
            // treats it as not newer.
            if (localStory.getLastSyncDate() == null) {
                localStory.setLastSyncDate(remoteStory.getModifyDate());
            }
            if (remoteStory.getModifyDate().after(localStory.getLastSyncDate())) {
                ImageManager.getImageFile(ImageManager.ImageDir.PERMANENT, getOfflineCoverKey(localStory)).delete();
                this.coverCache.invalidate(localStory.getCoverUrl());
                AppState.getAppComponent().myStoryService().saveStory(remoteStory);
                continue;
            }
            if (remoteStory.getRatingDetails() != null && localStory.getRatingDetails() == null) {
                localStory.setRatingDetails(remoteStory.getRatingDetails());
                AppState.getAppComponent().myStoryService().saveStory(remoteStory);
                continue;
            }
            if (remoteStory.getExtraDetails() != null) {
                localStory.setExtraDetails(remoteStory.getExtraDetails());
                AppState.getAppComponent().myStoryService().saveStory(remoteStory);
                continue;
            }
            remoteStory.getSocialDetails().setStoryId(localStory.getId());
            AppState.getAppComponent().storySocialDetailsService().save(remoteStory.getSocialDetails());
        }
    }

    /**
     * A story without an id gets onStoryId(null) posted to the UI thread, and no request is made.
     */
    public void requestStoryId(MyStory story, StoryIdCallback callback) {
        if (TextUtils.isEmpty(story.getId())) {
            ThreadUtils.runOnUiThread(() -> callback.onStoryId(null));
            return;
        }
        ThreadUtils.execute(new RequestStoryIdTask(this, story, callback));
    }

    /**
     * Returns null when the bitmap cannot be loaded or no image file exists afterwards. A new item
     * takes the bitmap's size, and any old file under its name is removed first. GIF data is
     * copied unchanged, while any other image is written as a JPEG at quality 100. The bitmap is
     * recycled before returning.
     */
    public InternalImageMediaItem createInternalImageMediaItem(Uri uri) {
        Bitmap bitmap;
        try {
            bitmap = this.bitmapLoader.loadBitmap(uri);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, LogCategory.MANAGER,
                    "Caught FileNotFoundException exception while getting bitmap from url:  " + uri.getPath() + " "
                    + Log.getStackTraceString(e));
            bitmap = null;
        }
        if (bitmap == null) {
            return null;
        }
        InternalImageMediaItem item = new InternalImageMediaItem();
        item.setWidth(bitmap.getWidth());
        item.setHeight(bitmap.getHeight());
        File imageFile = ImageManager.getImageFile(ImageManager.ImageDir.PERMANENT, item.getFileName());
        if (imageFile != null && imageFile.exists()) {
            imageFile.delete();
        }
        try {
            // The stream is opened a second time for the copy because the GIF check has already
            // read from the first one.
            if (AppState.getAppComponent().fileUtils().isGifStream(AppState.getContext().getContentResolver().openInputStream(uri))) {
                AppState.getAppComponent().fileUtils()
                        .writeStreamToFile(AppState.getContext().getContentResolver().openInputStream(uri), imageFile);
            } else {
                ImageManager.saveBitmap(item.getFileName(), bitmap, Bitmap.CompressFormat.JPEG,
                        ImageManager.ImageDir.PERMANENT, 100);
            }
        } catch (FileNotFoundException e) {
            Logger.e(TAG, LogCategory.MANAGER,
                    "Couldn't find " + uri + ". This shouldn't happen since we found it earlier");
        }
        bitmap.recycle();
        if (imageFile != null && imageFile.exists()) {
            return item;
        }
        return null;
    }

    /**
     * Does nothing when the item's file is not on the device.
     */
    public void deleteInternalImageMediaItemFile(InternalImageMediaItem item) {
        File imageFile = ImageManager.getImageFile(ImageManager.ImageDir.PERMANENT, item.getFileName());
        if (imageFile != null && imageFile.exists()) {
            Logger.i(TAG, "deleteInternalImageMediaItemFile", LogCategory.MANAGER,
                    "Deleting " + item.getFileName() + " off device");
            imageFile.delete();
        }
    }

    /**
     * Skipped when either the part id or the file name is null or empty; otherwise the delete runs
     * in the background.
     */
    private void deleteMediaOnServer(String partId, String fileName) {
        if (!TextUtils.isEmpty(partId) && !TextUtils.isEmpty(fileName)) {
            ThreadUtils.execute(new MediaDeleteRunnable(this, partId, fileName));
        }
    }

    /**
     * Uploads each internal image whose file is on the device. Each one is replaced in place by a
     * URL item that keeps its description, and the device file and stored media row are swapped.
     * Returns true if any image was uploaded, and false for a part without an id. A connection
     * error stops the loop, leaving earlier items already swapped. Missing files are logged and
     * their items left internal.
     */
    private boolean uploadOfflineHeaderMedia(MyPart part) throws ConnectionException {
        String partId = part.getId();
        if (partId == null) {
            return false;
        }
        boolean uploaded = false;
        for (int i = 0; i < part.getMediaItems().size(); i++) {
            MediaItem item = part.getMediaItems().get(i);
            if (item.getType() == MediaItem.Type.IMAGE_INTERNAL) {
                InternalImageMediaItem internalItem = (InternalImageMediaItem) item;
                File imageFile = ImageManager.getImageFile(ImageManager.ImageDir.PERMANENT, internalItem.getFileName());
                if (imageFile != null && imageFile.exists()) {
                    String url = this.myWorksApi.uploadImage(part.getId(), imageFile).getUrl();
                    ImageMediaItem uploadedItem = new ImageMediaItem(url);
                    uploadedItem.setDescription(internalItem.getDescription());
                    part.getMediaItems().set(i, uploadedItem);
                    deleteInternalImageMediaItemFile(internalItem);
                    AppState.getAppComponent().getMediaItemDbAdapter().deleteMediaItem(internalItem, true);
                    AppState.getAppComponent().getMediaItemDbAdapter().insertMediaItem(uploadedItem, true);
                    uploaded = true;
                } else {
                    Logger.w(TAG, "uploadOfflineHeaderMedia", LogCategory.MANAGER, "Not uploading " + imageFile);
                }
            }
        }
        return uploaded;
    }

    public void sendLocalNotification(MyPart part) {
        // The session flag is set before the story id is checked, so at most one reminder is
        // scheduled per session, even if this first call has no story id.
        if (!this.preferenceStore.getBoolean(PreferenceStore.Scope.SESSION, "key_local_notification_sent", false)) {
            this.preferenceStore.putBoolean(PreferenceStore.Scope.SESSION, "key_local_notification_sent", true);
            String storyId = part.getParentStory().getId();
            if (storyId == null) {
                return;
            }
            ThreadUtils.runOnUiThread(new ScheduleReminderRunnable(this, storyId));
        }
    }

    private synchronized void onBeginSync(SyncAction syncAction) {
        this.syncing = true;
        // The listeners are gathered on the calling thread, and each is called later on the UI
        // thread.
        List<SyncProgressListener> listeners = this.syncProgressListeners.getItems();
        ThreadUtils.runOnUiThread(() -> listeners.forEach(listener -> listener.onSyncStarted(syncAction)));
    }

    private synchronized void onEndSync(SyncAction syncAction) {
        this.syncing = false;
        List<SyncProgressListener> listeners = this.syncProgressListeners.getItems();
        ThreadUtils.runOnUiThread(() -> listeners.forEach(listener -> listener.onSyncCompleted(syncAction)));
    }

    private synchronized void onEndSyncWithError(SyncAction syncAction, String error) {
        this.syncing = false;
        List<SyncProgressListener> listeners = this.syncProgressListeners.getItems();
        ThreadUtils.runOnUiThread(() -> listeners.forEach(listener -> listener.onSyncFailed(syncAction, error)));
    }

    /**
     * Reads a session-scoped flag, false until it is set.
     */
    public boolean hasFullySyncedWorks() {
        return this.preferenceStore.getBoolean(PreferenceStore.Scope.SESSION, "KEY_HAS_FULLY_SYNCED_WORKS", false);
    }

    /**
     * A negative key creates no revision. With no date, a local revision is built from the text;
     * with a date, a revision is built from the part's file, stamped with the date in
     * milliseconds.
     */
    private void onPartTextDownloaded(MyPart part, String text, Date date) {
        long partKey = part.getKey();
        if (partKey < 0L) {
            Logger.w(TAG, "onPartTextDownloaded", LogCategory.MANAGER,
                    "Not creating revision because part key is " + partKey);
            return;
        }
        if (date == null) {
            AppState.getAppComponent().partTextRevisionManager().createLocalRevision(partKey, text, part.getTextFile());
        } else {
            AppState.getAppComponent().partTextRevisionManager().createRevisionFromFile(partKey, text, date.getTime(),
                    part.getTextFile());
        }
    }

    /**
     * Does nothing when the config has no stories object. Only a positive count is stored, in
     * lifetime scope. For example, 0 is ignored and the stored value kept, while a missing count
     * stores 200.
     */
    public void updateMaxPartsPerStory(JSONObject config) {
        JSONObject stories = JsonUtils.getJsonObjectOrDefault(config, "stories", (JSONObject) null);
        if (stories == null) {
            return;
        }
        int maxParts = JsonUtils.getIntOrDefault(stories, "max_stories", 200);
        if (maxParts > 0) {
            this.preferenceStore.putInt(PreferenceStore.Scope.LIFETIME, "mwm_max_parts_per_story", maxParts);
        }
    }

    /**
     * Returns 200 until updateMaxPartsPerStory has stored a value.
     */
    public int getMaxPartsPerStory() {
        return this.preferenceStore.getInt(PreferenceStore.Scope.LIFETIME, "mwm_max_parts_per_story", 200);
    }

    static void notifyStoryAdded(MyWorksManager manager, MyStory story) {
        // A null story sends no event.
        if (story != null) {
            List<SyncListener> listeners = manager.syncListeners.getItems();
            ThreadUtils.runOnUiThread(() -> listeners.forEach(listener -> listener.onStoryAdded(story)));
        }
    }

    /**
     * Handles three kinds of queued offline actions, deleting each action after it is handled,
     * whether or not an upload happened. Synced-cover actions hold a server story id, and their
     * cover is loaded by cover URL. Unsynced-cover actions hold a local key, and their cover is
     * loaded by the offline cover key. Media-deletion actions hold JSON with partId and
     * image_file_name.
     */
    static void syncOfflineActions(MyWorksManager manager) {
        Logger.v(TAG, LogCategory.MANAGER, "Check whether need to sync offline actions");
        Logger.v(TAG, LogCategory.MANAGER, "Start uploading synced story cover");
        for (OfflineDbActions.OfflineDbAction action : OfflineDbActions.getInstance()
                .fetchActions("MyWorksManager", OfflineDbActions.ActionType.SYNCED_STORY_COVER)) {
            String storyId = action.getData();
            MyStory story = AppState.getAppComponent().myStoryService().getStory(storyId);
            if (story != null) {
                Bitmap cover = manager.coverStore.loadCover(story.getCoverUrl());
                if (cover != null) {
                    manager.uploadStoryCover(story, cover);
                }
            }
            OfflineDbActions.getInstance().deleteAction(action);
        }
        Logger.v(TAG, LogCategory.MANAGER, "Start uploading unsynced story cover");
        for (OfflineDbActions.OfflineDbAction action : OfflineDbActions.getInstance()
                .fetchActions("MyWorksManager", OfflineDbActions.ActionType.UNSYNCED_STORY_COVER)) {
            // Unsynced covers are keyed by the local story key, because such stories had no server
            // id when the action was queued.
            long storyKey = Long.valueOf(action.getData());
            MyStory story = AppState.getAppComponent().myStoryService().getStory(storyKey);
            if (story != null) {
                Bitmap cover = manager.coverStore.loadCover(manager.getOfflineCoverKey(story));
                if (cover != null) {
                    manager.uploadStoryCover(story, cover);
                }
            }
            OfflineDbActions.getInstance().deleteAction(action);
        }
        Logger.v(TAG, LogCategory.MANAGER, "Start deleting writer's media items from server");
        for (OfflineDbActions.OfflineDbAction action : OfflineDbActions.getInstance()
                .fetchActions("MyWorksManager", OfflineDbActions.ActionType.WRITER_MEDIA_DELETION)) {
            JSONObject data = JsonUtils.parseJsonObject(action.getData());
            manager.deleteMediaOnServer(JsonUtils.getStringOrDefault(data, "partId", (String) null),
                    JsonUtils.getStringOrDefault(data, "image_file_name", (String) null));
            OfflineDbActions.getInstance().deleteAction(action);
        }
    }

    static void notifySyncFinished(MyWorksManager manager) {
        List<SyncListener> listeners = manager.syncListeners.getItems();
        // The listeners are gathered here, and each one's onSyncFinished runs on the UI thread.
        ThreadUtils.runOnUiThread(() -> listeners.forEach(SyncListener::onSyncFinished));
    }

    static void notifyStoryUpdated(MyWorksManager manager, MyStory story) {
        if (story != null) {
            List<SyncListener> listeners = manager.syncListeners.getItems();
            ThreadUtils.runOnUiThread(() -> listeners.forEach(listener -> listener.onStoryUpdated(story)));
        }
    }

    static void notifyStoryRemoved(MyWorksManager manager, MyStory story) {
        if (story != null) {
            List<SyncListener> listeners = manager.syncListeners.getItems();
            ThreadUtils.runOnUiThread(() -> listeners.forEach(listener -> listener.onStoryRemoved(story)));
        }
    }

    /**
     * True only when the text file yields some text, the key is at least 1 and the part's revision
     * file exists. A key below 1 is logged and gives false.
     */
    static boolean checkIfPartTextExists(MyWorksManager manager, MyPart part) {
        String text = AppState.getAppComponent().fileUtils().readFileContentsLimited(part.getTextFile(), 1, null);
        boolean exists = false;
        boolean hasText = text != null;
        long partKey = part.getKey();
        if (partKey < 1L) {
            Logger.e(TAG, "checkIfPartTextExists", LogCategory.MANAGER, "Part has invalid key " + partKey);
        } else {
            File revisionFile = AppState.getAppComponent().partTextRevisionManager().getRevisionFile(partKey);
            if (hasText && revisionFile != null && revisionFile.exists()) {
                exists = true;
            }
        }
        return exists;
    }

    /**
     * A null result creates an empty revision for each part. An empty result gives only the first
     * part a revision, with the result's text hash as its text. Otherwise each part's text is
     * looked up by part id in the result's metadata, and a part with no entry gets null.
     */
    static void saveTagList(MyWorksManager manager, List<MyPart> parts, TextHash result) {
        if (result == null) {
            for (MyPart part : parts) {
                manager.onPartTextDownloaded(part, null, null);
            }
        } else if (result.isEmpty()) {
            if (!parts.isEmpty()) {
                manager.onPartTextDownloaded(parts.get(0), result.getTextHash(), null);
            }
        } else {
            Map<String, String> textsByPartId = result.getMetadata();
            for (MyPart part : parts) {
                manager.onPartTextDownloaded(part, textsByPartId.get(part.getId()), null);
            }
        }
    }

    /**
     * Matches the action tag that syncOfflineActions passes to fetchActions.
     */
    static String getOfflineActionTag(MyWorksManager manager) {
        return "MyWorksManager";
    }

    /**
     * Returned when an upload is refused without contacting the server: a conflicted first part in
     * createStoryOnServer, or a never-uploaded story in syncStoryEdits.
     */
    public static class SyncAbortedException extends Exception {}

    /**
     * A successful result carries the server response, and conflict is false. A failed one has a
     * null response, and conflict is true only for a detected server conflict.
     */
    static class SyncResult {
        final boolean success;
        final JSONObject response;
        final boolean conflict;

        private SyncResult(boolean success, boolean conflict, JSONObject response) {
            this.success = success;
            this.response = response;
            this.conflict = conflict;
        }

        static SyncResult ofSuccess(JSONObject response) {
            return new SyncResult(true, false, response);
        }

        static SyncResult ofFailure(boolean conflict) {
            return new SyncResult(false, conflict, null);
        }
    }

    public static final class SyncStage {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
        private static final int[] VALUES = new int[]{FIRST, SECOND, THIRD};

        protected SyncStage() {
        }
    }

    /**
     * The numbers are what is stored in the status columns of story and part rows, so changing
     * them would misread rows already stored.
     */
    public enum SyncStatus {
        STATUS_SYNCED(0),
        STATUS_UNSYNCED_DELETE(1),
        STATUS_UNSYNCED_EDITS(2),
        STATUS_UNSYNCED_ADDITION(3),
        STATUS_CONFLICTED(4);

        private int value;

        SyncStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Where fetchPartText takes the text from; DEFAULT is the part's file on the device. */
    public enum RequestMode {
        DEFAULT
    }

    /**
     * Passed to progress listeners, so they can tell which kind of sync started, finished or
     * failed.
     */
    public enum SyncAction {
        SYNC_MY_WORK,
        SYNC_CHANGES
    }

    /**
     * requestStoryId calls onStoryId(null) on the UI thread for a story without an id.
     */
    public interface StoryIdCallback {
        void onStoryId(String storyId);

        void onStoryIds(List<String> storyIds);
    }

    public interface MoveStoryListener {
        void onStoryMoved(MyStory story, int position);

        void onMoveFailed(String errorMessage);
    }

    public interface StoryStatusListener {
        void onStoryIdChanged(String storyId);

        void onStoryStatusChanged(MyStory story, int status);
    }

    public interface PartUnpublishListener {
        void onPartUnpublished(MyPart part);

        void onPartUnpublishFailed(MyPart part, String error);
    }

    public interface PublishCallback {
        void onPartsPublished();

        void onPublishError(String error);
    }

    public interface PartsTextSyncListener {
        void onSuccess();

        void onFailure(String error);
    }

    public interface PartTextSyncListener {
        void onError(MyPart part, ConnectionException exception);

        void onResult(MyPart part, boolean success);
    }

    /**
     * updatePartInDb may call onPartSaved on the calling thread, and savePartTextToFile calls
     * onPartSaveError on the calling thread for an invalid key.
     */
    public interface SaveCallback {
        void onPartSaved();

        void onPartSaveError(String error);
    }

    public interface PartDeleteListener {
        void onPartDeleted(MyPart part);

        void onPartDeleteFailed(MyPart part, String error);
    }

    public interface TextSaveListener {
        void onTextSaved(boolean saved);
    }

    /**
     * fetchPartText calls these on a background thread, and calls onTextError(null) when the part
     * has no readable text file.
     */
    public interface TextLoadCallback {
        void onTextLoaded(Spanned text);

        void onTextError(String error);
    }

    public interface PartSyncListener {
        void onPartSynced(MyPart part);

        void onPartSyncFailed(MyPart part, boolean conflict, String title, String message);
    }

    public interface PartPublishListener {
        void onPartSynced(MyPart part, boolean publishedSingle);

        void onPartSyncError(MyPart part, ConnectionException exception);
    }

    public interface PartUploadCallback {
        void onPartUploaded(MyPart part);

        void onPartUploadFailed(MyPart part, boolean conflict, String error);
    }

    public interface StoryDeleteListener {
        void onStoryDeleted(MyStory story);

        void onStoryDeleteFailed(MyStory story, String error);
    }

    public interface TagsListener {
        void onTagsLoaded(List<String> tags);

        void onTagsLoadFailed(String error);
    }

    public interface StoryUploadCallback {}

    public interface PartRefreshCallback {}

    /**
     * Every method here is called on the UI thread, through the static notify helpers.
     */
    public interface SyncListener {
        void onSyncFinished();

        void onStoryAdded(MyStory story);

        void onStoryUpdated(MyStory story);

        void onStoryRemoved(MyStory story);
    }
}
