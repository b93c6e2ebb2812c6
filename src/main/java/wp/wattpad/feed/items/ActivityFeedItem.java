package wp.wattpad.feed.items;

import org.json.JSONObject;

import wp.wattpad.internal.model.stories.Story;

/**
 * An activity feed event of a type without a class of its own; the base of the typed events. An
 * event about a story (a vote, an upload, a comment, an addition to a list) carries it as "story".
 */
public class ActivityFeedItem extends FeedItem {
    private Story story;

    public ActivityFeedItem(JSONObject json) {
        super(json);
        JSONObject storyJson = json == null ? null : json.optJSONObject("story");
        if (storyJson != null) {
            story = new Story(storyJson);
        }
    }

    public Story getStory() {
        return story;
    }
}
