/*
 * Click handler for a reply's avatar. It sends the sender's username to the adapter's listener.
 * When no listener is set, the click does nothing.
 */
package wp.wattpad.profile;

import android.view.View;

import wp.wattpad.models.Message;

/**
 * Opens the profile of a reply's sender.
 */
class MessageAvatarClickListener implements View.OnClickListener {
    final MessageReplyAdapter adapter;
    final Message message;

    MessageAvatarClickListener(MessageReplyAdapter adapter, Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onUsernameClicked(message.getSender().getUsername());
        }
    }
}
