/*
 * Acts on a network request's result for a story. A success with a fully downloaded story sets
 * status 1 through the library manager. A failure, or a success with an incomplete story, calls
 * StoryDownloader.refreshStory instead.
 */
package wp.wattpad.util.stories.manager;

import wp.wattpad.tasks.StoryDownloader;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class StoryDownloadHandler implements NetworkRequestCallback
{
	final Story story;
	final LibraryManager libraryManager;
	
	StoryDownloadHandler(final LibraryManager libraryManager, final Story story) {
		this.libraryManager = libraryManager;
		this.story = story;
	}
	
	@Override
	public void onFailure(final Object o) {
		StoryDownloader.refreshStory(story);
	}
	
	@Override
	public void onSuccess(final Object o) {
		if (story.isDownloadComplete()) {
			Logger.info(LibraryManager.LOG_TAG, LogCategory.MANAGER, story.getTitle() + " finished downloading");
			libraryManager.updateStoryStatus(story, 1, true);
			return;
		}
		// A success whose story is still incomplete takes the failure path, so the story is
		// refreshed again.
		onFailure(null);
	}
}
