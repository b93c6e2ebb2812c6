package wp.wattpad.feed.items;

import org.json.JSONObject;

import wp.wattpad.newsfeed.model.UserProfile;

/**
 * A dedication event in an activity feed; "target" is the user a story was dedicated to.
 */
public class DedicateFeedItem extends ActivityFeedItem {
    private final UserProfile target;

    public DedicateFeedItem(JSONObject json) {
        super(json);
        JSONObject targetJson = json == null ? null : json.optJSONObject("target");
        target = targetJson == null ? new UserProfile() : new UserProfile(targetJson);
    }

    public UserProfile getDedicatedUser() {
        return target;
    }
}
