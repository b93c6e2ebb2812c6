package wp.wattpad.notifications.ui.views;

import wp.wattpad.models.Comment;
import wp.wattpad.models.EventAttribute;
import wp.wattpad.reader.comment.manager.request.listener.CommentPostListener;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.network.request.error.RequestError;
import wp.wpbeta.R;

/**
 * Receives the result of a reply posted from NotificationCommentDialogFragment and updates that
 * dialog.
 */
class ReplyCommentCallback implements CommentPostListener {
    final NotificationCommentDialogFragment fragment;

    ReplyCommentCallback(NotificationCommentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommentPosted(Comment newComment) {
        // Nothing on the fragment is touched unless fragment.w() holds.
        if (fragment.w()) {
            // The box is cleared only on success. After a failure, the typed text stays in place
            // for another try.
            fragment.commentBox.setText("");

            fragment.analyticsTracker.sendEvent("notifications_feed", "comment", null, "reply",
                    new EventAttribute("commenter_username", newComment.getUsername()),
                    new EventAttribute("commentid", newComment.getCommentId()),
                    new EventAttribute("partid", newComment.getPartId()));

            NotificationCommentDialogFragment.appendReplyComment(fragment, newComment);
        }
    }

    @Override
    public void onCommentPostFailed(Comment comment, RequestError e) {
        if (fragment.w()) {
            if (fragment.rootView != null) {
                ToastUtils.showToast(R.string.comment_failed);
            }
        }
    }

}
