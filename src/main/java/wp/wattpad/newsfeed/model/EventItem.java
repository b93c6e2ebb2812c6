package wp.wattpad.newsfeed.model;

import org.json.JSONObject;

import wp.wattpad.feed.items.FeedItem;

/**
 * A news feed event the server sent ready to show (the "html" return type).
 */
public class EventItem extends FeedItem {

    public EventItem(JSONObject json) {
        super(json);
    }
}
