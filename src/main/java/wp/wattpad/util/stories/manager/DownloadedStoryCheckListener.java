/*
 * Handles the outcome of a full story download. A failure is only logged. A success adds the
 * downloaded story to the library with no sorting, no server sync and no callback, then updates
 * its status. The status code depends on the fullyDownloaded flag fixed at construction.
 */
package wp.wattpad.util.stories.manager;

import wp.wattpad.downloader.FullStoryDownloader;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class DownloadedStoryCheckListener implements FullStoryDownloader.Listener
{
	final boolean fullyDownloaded;
	final Story story;
	final LibraryManager libraryManager;
	
	DownloadedStoryCheckListener(final LibraryManager libraryManager, final boolean fullyDownloaded, final Story story) {
		this.libraryManager = libraryManager;
		this.fullyDownloaded = fullyDownloaded;
		this.story = story;
	}
	
	@Override
	public void onFailure(final String error) {
		Logger.error(LibraryManager.LOG_TAG, LogCategory.MANAGER, "checkDownloadedLibrary() full story download FAILED: storyId = " + story.getId() + " # error = " + error);
	}
	
	@Override
	public void onSuccess(final Story story) {
		Logger.info(LibraryManager.LOG_TAG, LogCategory.MANAGER, "checkDownloadedLibrary() full story download FINISHED # " + story.getTitle());
		// The story added is the one delivered to this method, which shadows the field; the field
		// is used only in the failure log.
		libraryManager.addStoryToLibrary(story, false, false, null);
		// A true fullyDownloaded gives status 1 and false gives 4; the trailing true is passed
		// through to updateStoryStatus.
		libraryManager.updateStoryStatus(story, this.fullyDownloaded ? 1 : 4, true);
	}
}
