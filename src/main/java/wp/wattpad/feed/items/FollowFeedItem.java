package wp.wattpad.feed.items;

import org.json.JSONObject;

import wp.wattpad.newsfeed.model.UserProfile;

/**
 * A follow event in an activity feed; "target" is the user followed.
 */
public class FollowFeedItem extends ActivityFeedItem {
    private final UserProfile target;

    public FollowFeedItem(JSONObject json) {
        super(json);
        JSONObject targetJson = json == null ? null : json.optJSONObject("target");
        target = targetJson == null ? new UserProfile() : new UserProfile(targetJson);
    }

    public UserProfile getFollowedUser() {
        return target;
    }
}
