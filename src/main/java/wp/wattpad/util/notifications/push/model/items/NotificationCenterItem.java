/*
 * Value object for one notification-centre push. Every field is set once in the constructor and
 * only read through getters. FollowerUpdateItem builds on it by passing its own fixed type up and
 * adding story fields.
 */
package wp.wattpad.util.notifications.push.model.items;

import wp.wattpad.util.notifications.push.PushNotificationManager;

/**
 * One push for the notification centre (votes, comments, followers ...), with the deep link that a
 * tap opens.
 */
public class NotificationCenterItem {
    private final PushNotificationManager.NotificationType type;
    private final String title;
    private final String message;
    private final String ticker;
    private final String imageUrl;
    private final String deepLinkUrl;

    public NotificationCenterItem(PushNotificationManager.NotificationType type, String title, String message, String ticker,
                                  String imageUrl, String deepLinkUrl) {
        this.type = type;
        this.title = title;
        this.message = message;
        this.ticker = ticker;
        this.imageUrl = imageUrl;
        this.deepLinkUrl = deepLinkUrl;
    }

    public PushNotificationManager.NotificationType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTicker() {
        return ticker;
    }

    /**
     * May be null or empty. PushNotificationRunnable loads a bitmap only when this is not empty
     * and otherwise shows the notification with no image.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }
}
