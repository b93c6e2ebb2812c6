/*
 * Validates and sends the chat input when the send button is tapped. Checks run in order. An
 * inactive chat shows a long snackbar, and blank text shows the too-short message. Text over 2000
 * characters shows the too-long message. Only if all checks pass is the text sent and the field
 * cleared.
 */
package wp.wattpad.ui.activities;

import android.view.View;

import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class SendMessageClickListener implements View.OnClickListener {

    final MessageChatActivity activity;

    SendMessageClickListener(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.chatManager.isActive()) {
            SnackbarUtils.showLongSnackbar(this.activity.getContentView(), R.string.message_send_user_inactive);
        } else if (this.activity.messageEditText.getText() == null || this.activity.messageEditText.getText().toString().trim().length() == 0) {
            SnackbarUtils.showSnackbar(this.activity.getContentView(), R.string.message_chat_short_message);
        } else if (this.activity.messageEditText.getText().length() > 2000) {
            SnackbarUtils.showSnackbar(this.activity.getContentView(), this.activity.getString(R.string.message_chat_long_message, 2000));
        } else {
            this.activity.chatManager.sendMessage(this.activity.messageEditText.getText().toString());
            this.activity.messageEditText.setText("");
        }
    }
}
