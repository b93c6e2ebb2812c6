/*
 * Finishes adding one story to the library once its data arrives from the network. On success it
 * restores any saved reading position, stamps the date added and adds the story. It then either
 * starts a LEVEL_1 part download handled by StoryDownloadHandler or sets a status without one,
 * always queues a LEVEL_3 full download, and fetches offline comments when that feature is on. On
 * failure the addition is recorded for later offline sync and, if a listener exists,
 * AddStoryFailureRunnable runs on the UI thread.
 */
package wp.wattpad.util.stories.manager;

import wp.wattpad.tasks.StoryDownloader;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.requests.NetworkRequestQueue;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

class StoryDataRequestCallback implements NetworkRequestCallback {
    final String storyId;
    final long dateAdded;
    final LibraryManager.AddStoriesListener listener;
    final boolean downloadParts;
    final boolean notifyOnAdd;
    final LibraryManager manager;

    StoryDataRequestCallback(LibraryManager manager, String storyId, long dateAdded, LibraryManager.AddStoriesListener listener, boolean downloadParts, boolean notifyOnAdd) {
        this.manager = manager;
        this.storyId = storyId;
        this.dateAdded = dateAdded;
        this.listener = listener;
        this.downloadParts = downloadParts;
        this.notifyOnAdd = notifyOnAdd;
    }

    @Override
    public void onSuccess(Object object) {
        Story story = (Story) object;
        Logger.info(LibraryManager.LOG_TAG, LogCategory.MANAGER, "onGetStoryDataSuccess() success for " + this.storyId);
        // The position is restored only when the story has a non-null first part. A saved array of
        // any length other than 2 is ignored, and a non-numeric position makes Double.parseDouble
        // throw.
        if (!(story.getParts() == null || story.getParts().size() <= 0 || story.getParts().get(0) == null)) {
            // Restore the saved reading position: [part id, position]
            String[] readingPosition = this.manager.getReadingPosition(this.storyId);
            if (!(readingPosition == null || readingPosition.length != 2)) {
                story.getReadingProgress().setPartId(readingPosition[0]);
                story.getReadingProgress().setPosition(Double.parseDouble(readingPosition[1]));
            }
        }
        story.setDateAdded(this.dateAdded);
        this.manager.addStory(story, true, true, null, this.listener);
        // Both branches update the status without a notification flag. Only the downloadParts
        // branch starts a part download here.
        if (this.downloadParts) {
            this.manager.updateStoryStatus(story, 0, false);
            StoryDownloader.downloadStoryParts(story, NetworkRequestQueue.Priority.LEVEL_1, new StoryDownloadHandler(this.manager, story));
        } else {
            this.manager.updateStoryStatus(story, 4, false);
        }
        StoryDownloader.downloadStory(story, NetworkRequestQueue.Priority.LEVEL_3, null);
        if (this.manager.featuresManager.isEnabled(WpFeaturesManager.Feature.OFFLINE_COMMENTS)) {
            this.manager.offlineCommentsManager.downloadComments(story);
        }
        if (this.notifyOnAdd) {
            this.manager.notifyStoryAdded(story);
        }
        Logger.info(LibraryManager.LOG_TAG, LogCategory.MANAGER, "downloadAndAddStoriesToLibrary() success for " + this.storyId);
    }

    @Override
    public void onFailure(Object object) {
        Logger.error(LibraryManager.LOG_TAG, LogCategory.MANAGER, "downloadAndAddStoriesToLibrary() FAILURE " + this.storyId);
        // The queued action is replayed later by syncOfflineAdditions under the same owner key.
        this.manager.recordStoryAddition(this.storyId, "1337");
        if (this.listener != null) {
            ThreadUtils.runOnUiThread(new AddStoryFailureRunnable(this));
        }
    }
}
