package wp.wattpad.reader.comment.view.helpers.loader;

/** Loads the comments a comment dialog shows, page by page. */
public interface CommentLoader {

    /**
     * @param afterCommentId where the page starts (the cursor the page before gave), null for the first
     * @param commentId      the comment the dialog is to show, or null
     */
    void loadComments(String afterCommentId, String commentId, CommentLoaderListener callback);
}
