/*
 * Receives the outcome of a reply posted from NotificationCommentDialogFragment. On success, and
 * only if the fragment is still added, it clears the reply box, sends a "reply" analytics event
 * with the commenter, comment id and part id, then appends the new reply to the list. On failure
 * it shows a toast under the same added-fragment check. The start of posting is ignored.
 */
package wp.wattpad.notifications.ui.views;

import wp.wattpad.models.Comment;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.reader.comment.view.helpers.poster.CommentPostListener;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wpbeta.R;

class ReplyCommentCallback implements CommentPostListener {
    final NotificationCommentDialogFragment fragment;

    ReplyCommentCallback(NotificationCommentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostStarted(Comment comment) {
    }

    @Override
    public void onPostSucceeded(Comment newComment) {
        // Nothing on the fragment is touched unless fragment.isAdded() holds.
        if (fragment.isAdded()) {
            // Clearing the box first leaves it empty for the next reply while the posted one is
            // appended below.
            fragment.commentBox.setText("");

            fragment.analyticsTracker.sendEvent("notifications_feed", "comment", null, "reply",
                    new KeyValuePair("commenter_username", newComment.getUsername()),
                    new KeyValuePair("commentid", newComment.getCommentId()),
                    new KeyValuePair("partid", newComment.getPartId()));

            NotificationCommentDialogFragment.appendReplyComment(fragment, newComment);
        }
    }

    @Override
    public void onPostFailed(Comment comment, ConnectionException e) {
        if (fragment.isAdded()) {
            // The toast needs both an added fragment and a built view, so a failure that arrives
            // before setupDialog has run, or after the fragment is removed, shows nothing.
            if (fragment.rootView != null) {
                ToastUtils.showToast(R.string.comment_failed);
            }
        }
    }

}
