/*
 * Ends a comment delete started from the notifications list. Either outcome closes the progress
 * dialog first. Success then reloads through onRefreshRequested, and failure shows the error in a
 * snackbar.
 */
package wp.wattpad.social.ui;

import wp.wattpad.models.Comment;
import wp.wattpad.reader.comment.manager.CommentManager;
import wp.wattpad.util.SnackbarUtils;

/** Closes the progress dialog; a deleted comment's notification goes with a fresh load. */
class DeleteCommentCallback implements CommentManager.DeleteListener {
    final NotificationsFragment fragment;

    DeleteCommentCallback(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommentDeleted(Comment comment) {
        fragment.dismissProgressDialog();
        fragment.onRefreshRequested();
    }

    @Override
    public void onCommentDeleteFailed(Comment comment, String error) {
        fragment.dismissProgressDialog();
        // A snackbar needs a view to attach to, so with no view or a null error only the dialog
        // closes.
        if (fragment.getView() != null && error != null) {
            SnackbarUtils.showSnackbar(fragment.getView(), error);
        }
    }
}
