/*
 * Starts the comment dialog's deletion of one comment, with its list position, when a button of
 * the confirmation dialog is clicked.
 */
package wp.wattpad.reader.comment.view;

import android.content.DialogInterface;

import wp.wattpad.models.Comment;

/** Deletes the comment once the user confirms. */
class DeleteCommentClickListener implements DialogInterface.OnClickListener {

    private final CommentDialogFragment fragment;
    private final Comment comment;
    private final int position;

    DeleteCommentClickListener(CommentDialogFragment fragment, Comment comment, int position) {
        this.fragment = fragment;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The clicked button is not checked, so any button given this listener deletes.
        fragment.deleteComment(comment, position);
    }
}
