package wp.wattpad.reader.comment.view;

import wp.wattpad.models.Comment;
import wp.wattpad.reader.comment.view.dialog.ReplyNavigator;

/**
 * Ties a reply dialog to the comment dialog it was opened from: going back closes the replies, and
 * a comment deleted there leaves the list here too.
 */
class ReplyDialogListener implements ReplyNavigator {

    private final CommentDialogFragment parent;

    ReplyDialogListener(CommentDialogFragment parent) {
        this.parent = parent;
    }

    @Override
    public void goBack() {
        if (parent.replyDialogFragment != null) {
            parent.replyDialogFragment.dismiss();
            parent.replyDialogFragment = null;
        }
    }

    @Override
    public void onCommentRemoved(Comment comment) {
        int position = parent.adapter.getComments().indexOf(comment);
        if (position >= 0) {
            parent.adapter.removeComment(comment, position, true);
        }
    }
}
