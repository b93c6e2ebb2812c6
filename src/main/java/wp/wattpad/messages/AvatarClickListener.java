package wp.wattpad.messages;

import android.view.View;

import wp.wattpad.messages.model.InboxMessage;
import wp.wattpad.messages.model.MessageItem;

/**
 * A tap on the avatar of a row: the listener hears of the user the row is with (an inbox row's
 * partner, a chat message's sender).
 */
class AvatarClickListener implements View.OnClickListener {
    private final MessageListAdapter adapter;
    private final MessageItem message;

    AvatarClickListener(MessageListAdapter adapter, MessageItem message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener == null) {
            return;
        }
        if (message instanceof InboxMessage && ((InboxMessage) message).getUser() != null) {
            adapter.listener.onConversationClicked(((InboxMessage) message).getUser().getUsername());
        } else if (message.getFrom() != null) {
            adapter.listener.onConversationClicked(message.getFrom().getUsername());
        }
    }
}
