package wp.wattpad.util.notifications.push.model.items;

/**
 * One received private message waiting in the private-message notification. The title and ticker
 * sent with the push, when there are any, replace the default ones.
 */
public class PrivateMessageItem {
    private final String username;
    private final String message;
    private final String avatarUrl;
    private String title;
    private String ticker;

    public PrivateMessageItem(String username, String message, String avatarUrl) {
        this.username = username;
        this.message = message;
        this.avatarUrl = avatarUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getMessage() {
        return message;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }
}
