package wp.wattpad.tasks;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.BaseStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Told the result of a story's download. A success with the story still incomplete is handled
 * like a failure, which refreshes the story.
 */
public class StoryCallback implements NetworkRequestCallback
{
	private final Story story;

	public StoryCallback(Story story)
	{
		this.story = story;
	}

	@Override
	public void onSuccess(Object result)
	{
		if (!story.isDownloadComplete())
		{
			onFailure(null);
		}
		else if (story.getType() != BaseStory.StoryType.MyStory)
		{
			Logger.debug(StoryDownloader.TAG, LogCategory.OTHER, story.getTitle() + " finished downloading");
			AppState.getAppComponent().getLibraryManager().updateStoryStatus(story, 1, true);
		}
	}

	@Override
	public void onFailure(Object error)
	{
		StoryDownloader.refreshStory(story);
	}
}
