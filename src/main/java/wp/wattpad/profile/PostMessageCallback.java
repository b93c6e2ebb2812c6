/*
 * Applies the result of posting a message from the public message edit screen. For updates and new
 * messages it shows a toast and closes the screen with RESULT_OK. For replies it keeps the screen
 * open, clears the input, and adds the reply both to the parent's cached replies and to the reply
 * adapter. Errors dismiss the progress dialog and show either a permission dialog or the exception
 * message. Both paths skip all UI work once the activity is finishing or destroyed.
 */
package wp.wattpad.profile;

import android.app.Activity;
import java.util.List;

import wp.wattpad.feed.MessageBoardApi;
import wp.wattpad.models.Message;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.ui.ErrorDialogs;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.exceptions.NoPermissionException;
import wp.wpbeta.R;

class PostMessageCallback implements MessageBoardApi.PostMessageListener {
    final ProfilePublicMessageEditActivity activity;
    final String messageId;

    PostMessageCallback(ProfilePublicMessageEditActivity activity, String messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public void onPosted(Message message) {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            // The dialog is dismissed before any branch runs, including the reply branch that
            // keeps the screen open.
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            if (this.activity.fromNotifications) {
                // This runs only when the screen was opened from notifications. It reads the
                // parent's sender, so a parent message must be set in that case.
                this.activity.eventTracker.sendEvent("notifications_feed", "message", null, "reply", new KeyValuePair("messenger_username", this.activity.parentMessage.getSender().getUsername()), new KeyValuePair("messageid", this.messageId));
            }
            Logger.info(ProfilePublicMessageEditActivity.TAG, "postMessage()", LogCategory.OTHER, "Successfully posted message with ID=" + message.getId() + ", body=" + message.getBody());
            if (this.activity.mode == ProfilePublicMessageEditActivity.EditMode.UPDATE) {
                ToastUtils.showToast(R.string.edit_public_message_update_posted);
                // This tells the caller the post succeeded.
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
            } else if (this.activity.mode == ProfilePublicMessageEditActivity.EditMode.MESSAGE) {
                ToastUtils.showToast(R.string.edit_public_message_message_posted);
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
            } else {
                // Any other mode is treated as a reply: the input is reset and the screen stays
                // open for more replies.
                this.activity.replyEditText.setText("");
                this.activity.replyEditText.clearFocus();
                SnackbarUtils.showSnackbar(this.activity.getRootView(), R.string.edit_public_message_reply_posted);
                if (this.activity.parentMessage != null) {
                    // Only the latest three replies are kept on the parent message
                    if (this.activity.parentMessage.getReplies().size() >= 3) {
                        // Example: cached replies [A, B, C] lose C here, and the new reply then
                        // goes to the front, giving [new, A, B]; the parent's list is ordered
                        // newest first.
                        List replies = this.activity.parentMessage.getReplies();
                        replies.remove(this.activity.parentMessage.getReplies().size() - 1);
                    }
                    List replies2 = this.activity.parentMessage.getReplies();
                    replies2.add(0, message);
                }
                if (this.activity.replyAdapter != null) {
                    // The adapter appends at the end, the opposite order to the parent's list. The
                    // selection then moves to that last row so the new reply is in view.
                    this.activity.replyAdapter.getMessages().add(message);
                    this.activity.replyAdapter.notifyDataSetChanged();
                    ProfilePublicMessageEditActivity profilePublicMessageEditActivity = this.activity;
                    // replyCount follows additions to the adapter only, so it stays unchanged when
                    // there is no adapter.
                    profilePublicMessageEditActivity.replyCount++;
                    this.activity.listView.setSelection(this.activity.replyAdapter.getCount() - 1);
                }
            }
        }
    }

    @Override
    public void onError(ConnectionException exception) {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            // NoPermissionException gets a generic dialog instead of its message; a null exception
            // only dismisses the progress dialog.
            if (exception instanceof NoPermissionException) {
                Logger.warn(ProfilePublicMessageEditActivity.TAG, "postMessage()", LogCategory.OTHER, "Failed to post message due to no permission");
                ErrorDialogs.create(ErrorDialogs.ErrorType.ACTION_NOT_SPECIFIED).show(this.activity.getSupportFragmentManager());
            } else if (exception != null) {
                Logger.warn(ProfilePublicMessageEditActivity.TAG, "postMessage()", LogCategory.OTHER, "Failed to post message. Error: " + exception.getMessage());
                SnackbarUtils.showLongSnackbar(this.activity.getRootView(), exception.getMessage());
            }
        }
    }
}
