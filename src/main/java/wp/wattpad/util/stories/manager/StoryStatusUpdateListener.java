/*
 * When the story service returns a story, sets its status to 2 and saves it through StoryStorage
 * with false as the second argument. Failures are ignored. The untyped onResult casts its argument
 * to Story and passes it to the typed one.
 */
package wp.wattpad.util.stories.manager;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.services.storage.StoryStorage;
import wp.wattpad.internal.services.stories.StoryService;

class StoryStatusUpdateListener implements StoryService.ResultListener
{
	final Story story;
	final LibraryManager.StoryRefreshTask refreshTask;
	
	StoryStatusUpdateListener(final LibraryManager.StoryRefreshTask refreshTask, final Story story) {
		this.refreshTask = refreshTask;
		this.story = story;
	}
	
	public void onResult(final Story loadedStory) {
		loadedStory.setStatus(2);
		StoryStorage.getInstance().save(loadedStory, false);
	}
	
	@Override
	public void onFailure(final Object o, final String s) {
	}
	
	@Override
	public void onResult(final Object o) {
		// A result that is not a Story fails here with a ClassCastException.
		this.onResult((Story)o);
	}
}
