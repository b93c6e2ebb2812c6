/*
 * Uploads a story's cover bitmap and records the outcome. A story not yet created on the server
 * gets an UNSYNCED_STORY_COVER action keyed by its local key, and nothing is uploaded. On a
 * successful upload, the returned URL is saved, the permanent offline cover file is deleted, and
 * pending cover actions for the story are cleared. On a connection failure, a SYNCED_STORY_COVER
 * action keyed by the story id is queued, and the cover URL is pointed at the offline cover key.
 * In both of those cases the optional callback is posted to the UI thread.
 */
package wp.wattpad.create.publishing;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.image.ImageEncoder;
import wp.wattpad.util.image.ImageManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.ThreadUtils;

class StoryCoverUploadRunnable implements Runnable {
    final MyWorksManager manager;
    final MyStory story;
    final Bitmap cover;
    final Runnable callback;

    StoryCoverUploadRunnable(MyWorksManager manager, MyStory story, Bitmap cover, Runnable callback) {
        this.manager = manager;
        this.story = story;
        this.cover = cover;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A story that isn't on the server yet gets its cover queued for later
        if (story.getStatus() == MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue()) {
            OfflineDbActions.getInstance()
                    .insertAction(MyWorksManager.getOfflineActionTag(manager), OfflineDbActions.ActionType.UNSYNCED_STORY_COVER,
                    String.valueOf(story.getKey()));
            // This early return also skips the callback.
            return;
        }
        // The upload takes the bitmap as Base64 JPEG text.
        String encodedCover = new ImageEncoder().encode(cover);
        try {
            // Uses the server story id, which a synced story has.
            String coverUrl = manager.myWorksApi.uploadEncodedStoryCover(story.getId(), encodedCover);
            // An empty or null URL is not treated as an error: nothing is saved, nothing is
            // queued, and only the callback runs.
            if (!TextUtils.isEmpty(coverUrl)) {
                story.setCoverUrl(coverUrl);
                AppState.getAppComponent().myStoryService().saveStory(story);
                // The permanent offline copy is no longer needed once the server has the cover.
                File file = ImageManager.getImageFile(ImageManager.ImageDir.PERMANENT, manager.getOfflineCoverKey(story));
                if (file != null && file.exists()) {
                    file.delete();
                }
                // UNSYNCED_STORY_COVER actions store the story's local key as text (see the insert
                // above), so their data is parsed back to a long for the comparison.
                for (OfflineDbActions.OfflineDbAction action : OfflineDbActions.getInstance()
                        .fetchActions(MyWorksManager.getOfflineActionTag(manager), OfflineDbActions.ActionType.UNSYNCED_STORY_COVER)) {
                    if (Long.valueOf(action.getData()).longValue() == story.getKey()) {
                        OfflineDbActions.getInstance().deleteAction(action);
                    }
                }
                // SYNCED_STORY_COVER actions store the server story id, matching the insert in the
                // catch block below.
                for (OfflineDbActions.OfflineDbAction action : OfflineDbActions.getInstance()
                        .fetchActions(MyWorksManager.getOfflineActionTag(manager), OfflineDbActions.ActionType.SYNCED_STORY_COVER)) {
                    if (action.getData().equals(story.getId())) {
                        OfflineDbActions.getInstance().deleteAction(action);
                    }
                }
            }
        } catch (ConnectionUtilsException exception) {
            // Only server-side errors are logged; every ConnectionUtilsException, whatever its
            // type, is queued for retry.
            if (ConnectionUtilsException.ErrorType.ServerSideError == exception.getErrorType()) {
                Logger.methodInfoForced(MyWorksManager.TAG, "uploadStoryCover()", LogCategory.MANAGER,
                        "FailedCoverUpload for story with id:" + story.getId() + " Error Message = "
                        + exception.getMessage(), true);
            }
            OfflineDbActions.getInstance()
                    .insertAction(MyWorksManager.getOfflineActionTag(manager), OfflineDbActions.ActionType.SYNCED_STORY_COVER, story.getId());
            // Until a retry succeeds, the saved cover URL is the offline cover key, which the
            // image lookup above also uses for the local file.
            story.setCoverUrl(manager.getOfflineCoverKey(story));
            AppState.getAppComponent().myStoryService().saveStory(story);
        }
        // Reached after both a successful upload and a queued failure.
        if (callback != null) {
            ThreadUtils.runOnUiThread(callback);
        }
    }
}
