/*
 * Finishes a story download after the text step. The owner's callback gets the story on success,
 * or a failure message naming the story otherwise.
 */
package wp.wattpad.requests;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class StoryTextCallback
	implements NetworkRequestCallback
{

	StoryTextCallback(StoryMetadataCallback metadataCallback, Story story)
	{
		parent = metadataCallback;
		this.story = story;
	}

	@Override
	public void onSuccess(Object result)
	{
		// Success is judged from the story's own state, not from the result value. A success
		// without downloaded text still counts as a failure and triggers refreshStory.
		if (story.hasDownloadedText())
		{
			// When the owner has no callback, nothing is reported.
			if (parent.owner.callback != null)
			{
				parent.owner.callback.onSuccess(story);
			}
			return;
		} else
		{
			wp.wattpad.tasks.StoryDownloader.refreshStory(story);
			if (parent.owner.callback != null)
			{
				parent.owner.callback.onFailure((new StringBuilder()).append("Unable to download text ").append(story.getTitle()).toString());
			}
			return;
		}
	}

	@Override
	public void onFailure(Object error)
	{
		Logger.warn(StoryMetadataRequest.TAG, LogCategory.OTHER, (new StringBuilder()).append("Unable to download TEXTS ").append(parent.owner.storyId).append(" reason: ").append(error).toString());
		// A failure also refreshes the story before reporting, the same as the no-text case above.
		wp.wattpad.tasks.StoryDownloader.refreshStory(story);
		if (parent.owner.callback != null)
		{
			parent.owner.callback.onFailure((new StringBuilder()).append("Unable to download text ").append(story.getTitle()).toString());
		}
	}

	final StoryMetadataCallback parent;
	final Story story;
}
