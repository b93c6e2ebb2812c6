package wp.wattpad.feed.items;

import org.json.JSONObject;

/**
 * A follow event in an activity feed.
 */
public class FollowFeedItem extends ActivityFeedItem {

    public FollowFeedItem(JSONObject json) {
        super(json);
    }
}
