package wp.wattpad.reader.comment.view.helpers.poster;

import wp.wattpad.models.Comment;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/** Told about a comment being posted: made, then sent or failed (exception may be null). */
public interface CommentPostListener {

    void onPostStarted(Comment comment);

    void onPostSucceeded(Comment comment);

    void onPostFailed(Comment comment, ConnectionException exception);
}
