package wp.wattpad.reader.comment.view.adapter;

import wp.wattpad.models.Comment;

/** Taps on the rows of a comment list. */
public interface CommentListener {

    /** A user name, or a mention in a comment, was tapped. */
    void onProfileClicked(String userName);

    void onAvatarClicked(String userName);

    /** A comment that could not be sent was tapped to send it again. */
    void onResendClicked(Comment comment);

    void onItemLongClicked(Comment comment, int position);

    void onRepliesClicked(Comment comment);

    void onPreviewImageClicked(Comment comment);

    void onSelectionModeChanged(boolean selected);

    void onLoadMoreComments();
}
