/*
 * Handles the outcome of fetching one full story during the legacy sync. On success the full story
 * is added to the library and its status is set to a value chosen by markAsDownloaded. On failure
 * only the story id and error code are logged.
 */
package wp.wattpad.util.stories.manager;

import wp.wattpad.downloader.StoryFetcher;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class LegacyStoryDownloadListener implements StoryFetcher.Listener {
    final boolean markAsDownloaded;
    final Story story;
    final LibraryManager manager;

    LegacyStoryDownloadListener(LibraryManager manager, boolean markAsDownloaded, Story story) {
        this.manager = manager;
        this.markAsDownloaded = markAsDownloaded;
        this.story = story;
    }

    @Override
    public void onSuccess(Story fullStory) {
        Logger.info(LibraryManager.LOG_TAG, LogCategory.MANAGER, "doSyncLegacy() onStoryFullyDownloaded story name = " + fullStory.getTitle());
        // The add gets a null callback, so nothing waits for it before the status update.
        this.manager.addStoryToLibrary(fullStory, false, false, null);
        this.manager.updateStoryStatus(fullStory, this.markAsDownloaded ? 1 : 4, true);
    }

    @Override
    public void onFailure(String errCode) {
        Logger.error(LibraryManager.LOG_TAG, LogCategory.MANAGER, "doSyncLegacy() onStoryFullyDownloaded story id = " + this.story.getId() + " # error = " + errCode);
    }
}
