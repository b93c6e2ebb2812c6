/*
 * Checks a story after its download reports back. If the story says its download is complete, the
 * library manager sets status 1. If it is not complete, or the download failed outright,
 * StoryRefresher.refreshStory is called for the story.
 */
package wp.wattpad.util.stories.manager;

import wp.wattpad.downloader.DownloadCallback;
import wp.wattpad.downloader.StoryRefresher;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class StoryDownloadCompletionHandler implements DownloadCallback
{
	final Story story;
	final LibraryManager libraryManager;
	
	StoryDownloadCompletionHandler(final LibraryManager libraryManager, final Story story) {
		this.libraryManager = libraryManager;
		this.story = story;
	}
	
	@Override
	public void notifyFailure(final Object o) {
		StoryRefresher.refreshStory(story);
	}
	
	@Override
	public void notifySuccess(final Object o) {
		if (story.isDownloadComplete()) {
			Logger.info(LibraryManager.LOG_TAG, LogCategory.MANAGER, story.getTitle() + " finished downloading");
			libraryManager.updateStoryStatus(story, 1, true);
			return;
		}
		// A reported success with an incomplete story is handled the same way as a failure and
		// ends in refreshStory.
		notifyFailure(null);
	}
}
