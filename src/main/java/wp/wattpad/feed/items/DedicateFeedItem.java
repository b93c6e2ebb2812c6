package wp.wattpad.feed.items;

import org.json.JSONObject;

/**
 * A dedication event in an activity feed.
 */
public class DedicateFeedItem extends ActivityFeedItem {

    public DedicateFeedItem(JSONObject json) {
        super(json);
    }
}
