/*
 * Receives StoryParser events for one page of a MultiStoriesNetworkRequest and writes them into
 * the request's shared StoriesResult. Stories are appended, and a nextUrl field replaces the
 * stored value.
 */
package wp.wattpad.requests;

import java.util.Iterator;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.parser.StoryParser;

class MultiStoriesParseListener
	implements StoryParser.Listener
{

	MultiStoriesParseListener(MultiStoriesNetworkRequest multiStoriesRequest, MultiStoriesNetworkRequest.StoriesResult storiesResult)
	{
		request = multiStoriesRequest;
		result = storiesResult;
	}

	@Override
	public void onFinished(boolean primaryFlag, boolean secondaryFlag)
	{
		// Flags are applied to every story in the result so far. In SECOND mode, stories from
		// earlier pages get them again each time a later page finishes.
		if (primaryFlag || secondaryFlag)
		{
			Iterator iterator = result.stories.iterator();
			while (iterator.hasNext())
			{
				Story story = (Story)iterator.next();
				story.applyParsingFlags(primaryFlag, secondaryFlag);
			}
		}
	}

	@Override
	public void onStory(Story story)
	{
		// Stories with a null, empty or literal "null" id are dropped.
		if (story.getId() != null && story.getId().length() > 0 && !story.getId().equals("null"))
		{
			result.stories.add(story);
		}
	}

	@Override
	public void onStringField(String name, String value)
	{
		if (name.equals("nextUrl"))
		{
			result.nextUrl = value;
		}
	}

	final MultiStoriesNetworkRequest request;
	final MultiStoriesNetworkRequest.StoriesResult result;
}
