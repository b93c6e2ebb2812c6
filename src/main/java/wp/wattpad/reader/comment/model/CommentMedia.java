package wp.wattpad.reader.comment.model;

/**
 * A media item attached to a commentable paragraph: its type (0 is no media) and its URL.
 */
public class CommentMedia {
    private final int type;
    private final String url;

    public CommentMedia(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
