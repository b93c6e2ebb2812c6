/*
 * Passes StoryParser events to a MyLibraryStoryDataNetworkRequest. Each parsed story goes to the
 * request's callbacks at once and its id leaves the pending set; when parsing ends, ids never seen
 * are reported as missing. The finishing flags and string fields are ignored.
 */
package wp.wattpad.requests;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.parser.StoryParser;

class MyLibraryStoryParseListener
	implements StoryParser.Listener
{

	MyLibraryStoryParseListener(MyLibraryStoryDataNetworkRequest request)
	{
		owner = request;
	}

	@Override
	public void onFinished(boolean primaryFlag, boolean secondaryFlag)
	{
		// Nothing is reported when every requested id arrived.
		if (owner.pendingIds != null && !owner.pendingIds.isEmpty())
		{
			Logger.verboseInMethod(MyLibraryStoryDataNetworkRequest.TAG, "onFinishedParsing()", LogCategory.OTHER, (new StringBuilder()).append("Finished parsing metadata JSON but still had stories leftover: ").append(String.valueOf(owner.pendingIds)).toString());
			MyLibraryStoryDataNetworkRequest.notifyRemainingStoriesOnMissing(owner);
		}
	}

	@Override
	public void onStory(Story story)
	{
		Logger.verbose(MyLibraryStoryDataNetworkRequest.TAG, LogCategory.OTHER, (new StringBuilder()).append("Successfully downloaded metadata for ").append(story.getId()).toString());
		// Success is sent before the id is removed and without checking that the id was requested,
		// so a story that was not asked for is still delivered.
		owner.notifySuccess(story);
		if (owner.pendingIds != null)
		{
			owner.pendingIds.remove(story.getId());
		}
	}

	@Override
	public void onStringField(String name, String value)
	{
	}

	final MyLibraryStoryDataNetworkRequest owner;
}
