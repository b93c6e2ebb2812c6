/*
 * Links the delete confirmation dialog to NotificationsFragment.deleteComment for the comment
 * captured when the dialog was built.
 */
package wp.wattpad.social.ui;

import android.content.DialogInterface;

import wp.wattpad.models.Comment;

/** "Yes" in the delete dialog deletes the comment. */
class DeleteCommentListener implements DialogInterface.OnClickListener {
    final NotificationsFragment fragment;
    final Comment comment;

    DeleteCommentListener(NotificationsFragment fragment, Comment comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button that was pressed is not checked, so this listener belongs on the confirming
        // button only.
        fragment.deleteComment(comment);
    }
}
