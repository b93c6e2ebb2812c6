/*
 * Handles the server's answer to deleting a message from the public message edit screen. On
 * success it removes the deleted message from the reply list and the counter. It then either
 * closes the screen with a result that marks the parent as deleted, or removes the message from
 * the parent's cached replies. On failure it logs the error and shows it. Both paths do nothing
 * once the activity is finishing.
 */
package wp.wattpad.profile;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import wp.wattpad.feed.MessageBoardApi;
import wp.wattpad.models.Message;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

class DeleteMessageCallback implements MessageBoardApi.DeleteMessageListener {
    final ProfilePublicMessageEditActivity activity;
    final Message message;

    DeleteMessageCallback(ProfilePublicMessageEditActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onDeleted(Message deletedMessage) {
        if (!this.activity.isFinishing()) {
            // replyCount drops only when the adapter actually held the message, so a repeated
            // callback does not count twice; removal relies on Message equality.
            if (this.activity.replyAdapter != null && this.activity.replyAdapter.getMessages().remove(deletedMessage)) {
                this.activity.replyAdapter.notifyDataSetChanged();
                SnackbarUtils.showSnackbar(this.activity.getRootView(), R.string.edit_public_message_message_deleted);
                ProfilePublicMessageEditActivity profilePublicMessageEditActivity = this.activity;
                profilePublicMessageEditActivity.replyCount--;
            }
            // The message given at construction, not the one the server returned, decides whether
            // the parent itself was deleted; when there is no parent, the screen is also closed.
            if (this.activity.parentMessage == null || this.message.equals(this.activity.parentMessage)) {
                Intent returnIntent = new Intent();
                // The result carries the parent, which is null when there is none, together with
                // the deleted flag set to true.
                returnIntent.putExtra("INTENT_REPLY_PARENT_MESSAGE_ITEM", this.activity.parentMessage);
                returnIntent.putExtra("INTENT_REPLY_PARENT_MESSAGE_ITEM_DELETED", true);
                this.activity.setResult(Activity.RESULT_OK, returnIntent);
                this.activity.finish();
                return;
            }
            // Otherwise the screen stays open and the parent's cached replies lose the deleted
            // entry, keeping them in step with the adapter.
            List replies = this.activity.parentMessage.getReplies();
            replies.remove(deletedMessage);
        }
    }

    @Override
    public void onError(String errorMsg) {
        if (!this.activity.isFinishing()) {
            Logger.warn(ProfilePublicMessageEditActivity.TAG, "deleteMessage()", LogCategory.OTHER, "Failed to delete message. Error: " + errorMsg);
            SnackbarUtils.showSnackbar(this.activity.getRootView(), errorMsg);
        }
    }
}
