/*
 * Receives StoryParser callbacks for one page of stories, adding each story with a real ID to the
 * shared StoryPage and storing the response's nextUrl as the page's next link.
 */
package wp.wattpad.create.publishing;

import android.text.TextUtils;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.parser.StoryParser;

class StoryPageCollector implements StoryParser.Listener {

	final PublishingApiClient owner;
	final PublishingApiClient.StoryPage result;

	StoryPageCollector(PublishingApiClient outer, PublishingApiClient.StoryPage page) {
		owner = outer;
		result = page;
	}

	@Override
	public void onStory(Story story) {
		// Stories with empty IDs or the literal "null" are dropped.
		if (!TextUtils.isEmpty(story.getId()) && !story.getId().equals("null")) {
			result.getStories().add((MyStory) story);
		}
	}

	@Override
	public void onStringField(String name, String b) {
		if (name.equals("nextUrl")) {
			result.setNextPageUrl(b);
		}
	}

	@Override
	public void onFinished(boolean a, boolean b) { }
}
