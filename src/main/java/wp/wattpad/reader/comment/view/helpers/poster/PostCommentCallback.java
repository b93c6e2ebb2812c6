/*
 * Wraps a CommentPostListener and forwards start, success and failure unchanged. Success has one
 * extra step: it first goes to CommentPoster.trackInlineCommentPosted together with the poster
 * this callback was built with.
 */
package wp.wattpad.reader.comment.view.helpers.poster;

import wp.wattpad.models.Comment;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/** Passes the outcome of a post on, counting a posted comment on media. */
class PostCommentCallback implements CommentPostListener {

    private final CommentPoster poster;
    private final CommentPostListener callback;

    PostCommentCallback(CommentPoster poster, CommentPostListener callback) {
        this.poster = poster;
        this.callback = callback;
    }

    @Override
    public void onPostStarted(Comment comment) {
        callback.onPostStarted(comment);
    }

    @Override
    public void onPostSucceeded(Comment comment) {
        // Tracking runs before the wrapped listener hears of the success, so an exception thrown
        // here stops that listener from being told.
        CommentPoster.trackInlineCommentPosted(poster, comment);
        callback.onPostSucceeded(comment);
    }

    @Override
    public void onPostFailed(Comment comment, ConnectionException exception) {
        callback.onPostFailed(comment, exception);
    }
}
