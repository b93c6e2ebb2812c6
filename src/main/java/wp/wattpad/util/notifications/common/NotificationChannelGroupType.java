package wp.wattpad.util.notifications.common;

import wp.wpbeta.R;

/**
 * The groups that the notification channels are shown under in the system settings.
 */
public enum NotificationChannelGroupType {
    STORIES("stories", R.string.notification_channel_group_stories),
    SOCIAL("social", R.string.notification_channel_group_social);

    private final String id;
    private final int nameResId;

    NotificationChannelGroupType(String id, int nameResId) {
        this.id = id;
        this.nameResId = nameResId;
    }

    public String getId() {
        return id;
    }

    public int getNameResId() {
        return nameResId;
    }
}
