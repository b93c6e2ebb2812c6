/*
 * Lists the notification channels, each with a stable id string, a display-name string resource
 * and an optional group. WattpadNotification passes getId() to the notification builder as the
 * channel id.
 */
package wp.wattpad.util.notifications.common;

import android.app.NotificationManager;

import wp.wpbeta.R;

/**
 * The notification channels: each notification is posted to one of them, and a channel without a
 * group stands alone.
 */
public enum NotificationChannelType {
    /**
     * DEFAULT is the only channel with a null group, so code that reads getGroup must allow for
     * null.
     */
    DEFAULT("default", R.string.notification_channel_default, null),
    LIBRARY_UPDATE("library_update", R.string.notification_channel_library_update, NotificationChannelGroupType.STORIES),
    STORY_VOTE("story_vote", R.string.notification_channel_story_vote, NotificationChannelGroupType.STORIES),
    INBOX("inbox", R.string.notification_channel_inbox, NotificationChannelGroupType.SOCIAL),
    COMMENT_REPLY("comment_reply", R.string.notification_channel_comment_reply, NotificationChannelGroupType.SOCIAL),
    COMMENT_NEW("comment_new", R.string.notification_channel_comment_new, NotificationChannelGroupType.SOCIAL),
    FOLLOWER("follower", R.string.notification_channel_follower, NotificationChannelGroupType.SOCIAL),
    FOLLOWING("following", R.string.notification_channel_following, NotificationChannelGroupType.SOCIAL),
    MESSAGE_BOARD("message_board", R.string.notification_channel_message_board, NotificationChannelGroupType.SOCIAL);

    /**
     * Android keeps a channel under its id, so changing an id here creates a different channel
     * rather than renaming this one.
     */
    private final String id;
    private final int nameResId;
    private final NotificationChannelGroupType group;

    NotificationChannelType(String id, int nameResId, NotificationChannelGroupType group) {
        this.id = id;
        this.nameResId = nameResId;
        this.group = group;
    }

    public String getId() {
        return id;
    }

    public int getNameResId() {
        return nameResId;
    }

    /**
     * Every channel returns the same default importance; no constant overrides it.
     */
    public int getImportance() {
        return NotificationManager.IMPORTANCE_DEFAULT;
    }

    public NotificationChannelGroupType getGroup() {
        return group;
    }
}
