package wp.wattpad.reader.comment.data.network.models;

import java.util.List;

import wp.wattpad.models.Comment;

/**
 * One page of a part's comments, and the address of the next page (null on the last).
 */
public class CommentsPage {

    private final List<Comment> comments;
    private final String nextUrl;

    public CommentsPage(List<Comment> comments, String nextUrl) {
        this.comments = comments;
        this.nextUrl = nextUrl;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public String getNextUrl() {
        return nextUrl;
    }
}
