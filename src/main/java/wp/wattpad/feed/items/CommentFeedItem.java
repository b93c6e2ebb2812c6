package wp.wattpad.feed.items;

import org.json.JSONObject;

/**
 * A comment or inline comment event in an activity feed.
 */
public class CommentFeedItem extends ActivityFeedItem {

    public CommentFeedItem(JSONObject json) {
        super(json);
    }
}
