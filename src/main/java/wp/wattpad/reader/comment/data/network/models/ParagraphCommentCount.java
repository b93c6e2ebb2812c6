package wp.wattpad.reader.comment.data.network.models;

/**
 * The number of comments on one paragraph of a part.
 */
public class ParagraphCommentCount {

    private final String paragraphId;
    private final int count;

    public ParagraphCommentCount(String paragraphId, int count) {
        this.paragraphId = paragraphId;
        this.count = count;
    }

    public String getParagraphId() {
        return paragraphId;
    }

    public int getCount() {
        return count;
    }
}
