/*
 * Updates the comment dialog as a post moves from started to succeeded or failed, whether the post
 * came from the comment box or from a resend. Starting clears the draft and disables the post
 * button until a result arrives, success adds the comment and hides the keyboard, and failure
 * either asks the user to log in or shows an error message. Each callback returns early when the
 * fragment is no longer added.
 */
package wp.wattpad.reader.comment.view;

import android.text.TextUtils;
import android.view.View;

import wp.wattpad.models.Comment;
import wp.wattpad.reader.comment.view.helpers.poster.CommentPostListener;
import wp.wattpad.ui.LoginPromptDialog;
import wp.wattpad.util.KeyboardUtils;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.exceptions.UnauthorizedException;
import wp.wpbeta.R;

class PostCommentListener implements CommentPostListener {

    final CommentDialogFragment fragment;

    PostCommentListener(CommentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostStarted(Comment comment) {
        if (!fragment.isAdded()) {
            return;
        }

        // The box and the model's draft are cleared when posting starts, so the text does not stay
        // in the input during the request.
        fragment.viewHolder.getProgressBar().setVisibility(View.VISIBLE);
        // Stays disabled until success or failure turns it back on, which blocks a second tap
        // while posting.
        fragment.viewHolder.getPostButton().setEnabled(false);
        fragment.viewHolder.getCommentBox().setText("");
        fragment.viewModel.setCommentText("");
    }

    @Override
    public void onPostSucceeded(Comment comment) {
        if (!fragment.isAdded()) {
            return;
        }

        fragment.viewHolder.getCommentBox().clearFocus();
        // Toggles rather than hides, so it relies on the keyboard being open after the box had
        // focus.
        KeyboardUtils.toggleKeyboard(fragment.getActivity());
        fragment.viewHolder.getProgressBar().setVisibility(View.GONE);
        fragment.viewHolder.getPostButton().setEnabled(true);
        // The comment is added to the view holder before the title and list state are refreshed,
        // so they include it.
        fragment.viewHolder.addComment(comment);
        fragment.resetInputState();
        fragment.restoreInputState();
    }

    @Override
    public void onPostFailed(Comment comment, ConnectionException exception) {
        if (!fragment.isAdded()) {
            return;
        }

        fragment.viewHolder.getProgressBar().setVisibility(View.GONE);
        fragment.viewHolder.getPostButton().setEnabled(true);
        if (fragment.isAdded()) {
            fragment.viewHolder.onCommentsLoadFailed();
        }

        // An unauthorized error opens the comment login prompt in place of an error message.
        if (exception instanceof UnauthorizedException) {
            // Ask the user to log in
            LoginPromptDialog.newInstance(LoginPromptDialog.Action.ACTION_COMMENT).showDialog(fragment.getFragmentManager());
        } else {
            String msg;
            // Falls back to the generic failure text when there is no exception or its message is
            // empty.
            if (exception == null) {
                msg = fragment.getString(R.string.comment_failed);
            } else {
                msg = exception.getMessage();
            }

            if (TextUtils.isEmpty(msg)) {
                msg = fragment.getString(R.string.comment_failed);
            }

            Logger.error(CommentDialogFragment.LOG_TAG, LogCategory.OTHER, "Comment Send failed with comment text = " + comment.getText() + " errorMessage " + msg);

            // This exact server message is replaced with a localized text saying the author
            // deleted the story; any other message is shown as received.
            if (msg.equals("Story is not available")) {
                if (fragment.getView() != null) {
                    SnackbarUtils.showLongSnackbar(fragment.getView(), fragment.getString(R.string.comment_story_deleted_by_author));
                }
            } else if (fragment.getView() != null) {
                SnackbarUtils.showLongSnackbar(fragment.getView(), msg);
            }
        }
    }
}
