/*
 * Adds one story to the library on a worker thread, but only while a user is logged in, then tells
 * library listeners and can push the addition to the server. saveStoryIfNew picks the branch. A
 * new story produces an added event, sorted at once or not, while a story already stored produces
 * only an updated event. If the server call fails, the addition is recorded through
 * recordStoryAddition. When a callback is present, the outcome is posted to the main thread as an
 * AddStoryResultTask.
 */
package wp.wattpad.util.stories.manager;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threads.MainThread;

class AddStoryTask implements Runnable
{
	final Story story;
	final BaseStoryService.StoryLoadListener<Story> resultListener;
	final boolean sortImmediately;
	final boolean syncToServer;
	final LibraryManager.AddStoryCallback callback;
	final LibraryManager libraryManager;
	
	AddStoryTask(final LibraryManager libraryManager, final Story story, final BaseStoryService.StoryLoadListener<Story> resultListener, final boolean sortImmediately, final boolean syncToServer, final LibraryManager.AddStoryCallback callback) {
		this.libraryManager = libraryManager;
		this.story = story;
		this.resultListener = resultListener;
		this.sortImmediately = sortImmediately;
		this.syncToServer = syncToServer;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		boolean failed = false;
		// With no logged-in user, nothing is saved and no listener or callback hears anything.
		if (!AppState.getInstance().getLoginUtils().isLoggedIn()) {
			return;
		}
		// saveStoryIfNew returns true only for a story not yet stored, and the result listener is
		// passed to it unchanged.
		if (this.libraryManager.saveStoryIfNew(story, resultListener)) {
			Logger.debug(LibraryManager.LOG_TAG, LogCategory.MANAGER, "addStoryToLibrary() story does not exist in library, adding it");
			if (sortImmediately) {
				this.libraryManager.notifyListeners(LibraryManager.LibraryEvent.STORY_ADDED_WITH_IMMEDIATE_SORT, java.util.Collections.singletonList(story.getId()));
			}
			else {
				this.libraryManager.notifyListeners(LibraryManager.LibraryEvent.STORY_ADDED, java.util.Collections.singletonList(story.getId()));
			}
			if (syncToServer) {
				try {
					this.libraryManager.getLibraryCache().addStory(story.getId());
				}
				catch (ConnectionException e) {
					// the server call failed, so the change is kept for a later sync
					this.libraryManager.recordStoryAddition(story.getId(), "1337");
					// failed stays false when the server call succeeds, so the posted result tells
					// the callback whether the server saw the addition.
					failed = true;
				}
				if (callback != null) {
					// The result goes to the main thread instead of being called here, because run
					// executes on a worker thread; the return ends the task right after.
					MainThread.post(new AddStoryResultTask(this, failed));
					return;
				}
			}
		}
		else {
			Logger.debug(LibraryManager.LOG_TAG, LogCategory.MANAGER, "addStoryToLibrary() story EXISTS in our library, no need to do anything");
			this.libraryManager.notifyListeners(LibraryManager.LibraryEvent.STORY_UPDATED, java.util.Collections.singletonList(story.getId()));
		}
	}
}
