/*
 * Receives the metadata result of a StoryMetadataRequest. When the story has parts and the request
 * is not in MODE_REMOTE, it starts the text download and leaves the final report to
 * StoryTextCallback. Otherwise it passes the story straight to the owner's callback. Failures go
 * to the owner's reportFailure.
 */
package wp.wattpad.requests;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class StoryMetadataCallback
	implements wp.wattpad.tasks.TaskCallback
{

	StoryMetadataCallback(StoryMetadataRequest downloader)
	{
		owner = downloader;
	}

	@Override
	public void onSuccess(Object result)
	{
		Story story = (Story)result;
		Logger.info(StoryMetadataRequest.TAG, LogCategory.OTHER, (new StringBuilder()).append("SUCCESS meta data downloaded ").append(story.getTitle()).toString());
		if (story.getParts().size() > 0 && owner.mode != StoryMetadataRequest.Mode.MODE_REMOTE)
		{
			// run() executes the text task on the calling thread. Its key ends with the story id
			// and whether the story is of MyStory type, so id 42 of MyStory type ends in "42true".
			wp.wattpad.tasks.StoryDownloader.createStoryTask((new StringBuilder()).append(StoryMetadataRequest.TAG).append(story.getId()).append(story.getType() == wp.wattpad.internal.model.stories.BaseStory.StoryType.MyStory).toString(), story, true, NetworkRequestQueue.Priority.LEVEL_2, new StoryTextCallback(this, story)).run();
			return;
		}
		if (owner.callback != null)
		{
			owner.callback.onSuccess(story);
			return;
		} else
		{
			return;
		}
	}

	@Override
	public void onFailure(Object error)
	{
		owner.reportFailure(error);
	}

	final StoryMetadataRequest owner;
}
