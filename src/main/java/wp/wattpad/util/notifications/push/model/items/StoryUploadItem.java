package wp.wattpad.util.notifications.push.model.items;

/**
 * A new part of a story in the user's library, waiting in the story-upload notification. The
 * title, message and ticker sent with the push, when there are any, replace the default ones.
 */
public class StoryUploadItem {
    private final String storyId;
    private final String partId;
    private final String author;
    private final String storyTitle;
    private final String coverUrl;
    private final String imageUrl;
    private String title;
    private String message;
    private String ticker;

    public StoryUploadItem(String storyId, String partId, String author, String storyTitle, String coverUrl, String imageUrl) {
        this.storyId = storyId;
        this.partId = partId;
        this.author = author;
        this.storyTitle = storyTitle;
        this.coverUrl = coverUrl;
        this.imageUrl = imageUrl;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getPartId() {
        return partId;
    }

    public String getAuthor() {
        return author;
    }

    public String getStoryTitle() {
        return storyTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }
}
