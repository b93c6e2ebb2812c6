package wp.wattpad.util.notifications.push.model.items;

import wp.wattpad.util.notifications.push.PushNotificationManager;

/**
 * A follower_updates push about a story: shown with the story's cover on a band of its highlight
 * colour.
 */
public class FollowerUpdateItem extends NotificationCenterItem {
    private final String storyId;
    private final String storyTitle;
    private final String coverUrl;
    private final String highlightColour;

    public FollowerUpdateItem(String title, String message, String ticker, String imageUrl, String deepLinkUrl,
                              String storyId, String storyTitle, String coverUrl, String highlightColour) {
        super(PushNotificationManager.NotificationType.follower_updates, title, message, ticker, imageUrl, deepLinkUrl);
        this.storyId = storyId;
        this.storyTitle = storyTitle;
        this.coverUrl = coverUrl;
        this.highlightColour = highlightColour;
    }

    public String getStoryTitle() {
        return storyTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * A colour string such as "#FF6122", or null when the push gave none.
     */
    public String getHighlightColour() {
        return highlightColour;
    }
}
