/*
 * Passes a comment manager's results to a CommentLoaderListener. A page that loaded goes on with
 * its next url as the cursor, and a failure goes on with its error text. The reply loader builds
 * one of these for each load, passing a null loader.
 */
package wp.wattpad.reader.comment.view.helpers.loader;

import java.util.List;

import wp.wattpad.models.Comment;
import wp.wattpad.reader.comment.manager.CommentManager;

/** Hands a page that the comment manager loaded on to the dialog's listener. */
class ServiceCommentCallback implements CommentManager.CommentsListener {

    private final String commentId;
    private final String partId;
    private final CommentLoaderListener callback;

    ServiceCommentCallback(CommentLoader loader, String commentId, String partId, CommentLoaderListener callback) {
        this.commentId = commentId;
        this.partId = partId;
        this.callback = callback;
    }

    @Override
    public void onCommentsLoaded(List<Comment> comments, String nextUrl) {
        // The next url becomes the listener's cursor, and shouldClear is always true here, so the
        // listener gets every page flagged for clearing.
        callback.onCommentsLoaded(comments, nextUrl, true);
    }

    @Override
    public void onCommentsFailed(String error) {
        callback.onLoadFailed(error);
    }
}
