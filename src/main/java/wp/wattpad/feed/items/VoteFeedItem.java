package wp.wattpad.feed.items;

import org.json.JSONObject;

/**
 * A vote or upload event in an activity feed.
 */
public class VoteFeedItem extends ActivityFeedItem {

    public VoteFeedItem(JSONObject json) {
        super(json);
    }
}
