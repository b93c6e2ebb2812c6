/*
 * Removes stories from the library by id while a user is logged in and can mirror each removal to
 * the server. It then sends one STORY_REMOVED event for the whole batch and reports completion. If
 * a server call fails, the removal is recorded with recordStoryRemoval. notifyRemoveFinished runs
 * on the logged-out path and on the normal path.
 */
package wp.wattpad.util.stories.manager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

class RemoveStoriesTask implements Runnable
{
	final List storyIds;
	final boolean syncToServer;
	final boolean notifyListeners;
	final LibraryManager.RemoveStoriesCallback callback;
	final LibraryManager libraryManager;
	
	RemoveStoriesTask(final LibraryManager libraryManager, final List storyIds, final boolean syncToServer, final boolean notifyListeners, final LibraryManager.RemoveStoriesCallback callback) {
		this.libraryManager = libraryManager;
		this.storyIds = storyIds;
		this.syncToServer = syncToServer;
		this.notifyListeners = notifyListeners;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		if (!AppState.getInstance().getLoginUtils().isLoggedIn()) {
			// The callback still hears that the removal finished when no one is logged in, though
			// nothing is removed.
			this.libraryManager.notifyRemoveFinished(callback);
			return;
		}
		final ArrayList<String> list = new ArrayList<String>();
		for (final String s : (List<String>) storyIds) {
			// Empty ids and ids missing from the story cache are skipped and left out of the
			// event. For example, ids ["a", "", "b"] with only "a" cached give an event for ["a"].
			if (!TextUtils.isEmpty((CharSequence)s)) {
				final Story story = this.libraryManager.storyCache.getStoryById(s);
				if (story == null) {
					continue;
				}
				this.libraryManager.deleteStoryFromLibrary(story, null);
				if (syncToServer) {
					try {
						this.libraryManager.getLibraryCache().removeStory(s);
					}
					catch (ConnectionException e) {
						// the server call failed, so the change is kept for a later sync
						this.libraryManager.recordStoryRemoval(s, "1337");
					}
				}
				// The id goes into the event even if the server call failed, because the local
				// delete has already happened.
				list.add(story.getId());
			}
		}
		if (notifyListeners) {
			this.libraryManager.notifyListeners(LibraryManager.LibraryEvent.STORY_REMOVED, list);
		}
		this.libraryManager.notifyRemoveFinished(callback);
	}
}
