package wp.wattpad.profile;

/**
 * The tabs of a user's follow details: the users who follow the user, and the users the user
 * follows. Launchers pass a tab's ordinal as "INTENT_PROFILE_FOLLOW_DETAILS_LIST_TYPE".
 */
public final class FollowDetailsTabs {

    public enum TabType {
        Followers,
        Following
    }

    private FollowDetailsTabs() {
    }
}
