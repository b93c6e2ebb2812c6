package wp.wattpad.reader.comment.view.dialog;

import wp.wattpad.models.Comment;

/** How a reply dialog goes back to the comments it came from. */
public interface ReplyNavigator {

    void goBack();

    /** A top comment was deleted in the replies: its own list drops it too. */
    void onCommentRemoved(Comment comment);
}
