package wp.wattpad.feed.items;

import org.json.JSONObject;

/**
 * An activity feed event of a type without a class of its own; the base of the typed events.
 */
public class ActivityFeedItem extends FeedItem {

    public ActivityFeedItem(JSONObject json) {
        super(json);
    }
}
