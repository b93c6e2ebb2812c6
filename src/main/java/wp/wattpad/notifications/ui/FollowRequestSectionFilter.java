package wp.wattpad.notifications.ui;

import kotlin.jvm.functions.Function1;

/**
 * Matches the items of the follow-request section: its two headers and its request rows.
 */
final class FollowRequestSectionFilter implements Function1<NotificationAdapter.Item, Boolean> {
    static final FollowRequestSectionFilter INSTANCE = new FollowRequestSectionFilter();

    private FollowRequestSectionFilter() {
    }

    @Override
    public Boolean invoke(NotificationAdapter.Item item) {
        return item instanceof NotificationAdapter.Item.FollowRequestItem
                || item == NotificationAdapter.Item.PrivateProfileHeader.PRIVATE_PROFILE_HEADER
                || item == NotificationAdapter.Item.SettingsHeader.SETTINGS_HEADER;
    }
}
