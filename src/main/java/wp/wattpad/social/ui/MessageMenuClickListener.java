package wp.wattpad.social.ui;

import android.content.DialogInterface;

import java.util.List;

import wp.wattpad.messages.model.InboxMessage;

/**
 * Runs the thread menu's chosen action: the mute or unmute, or the delete, each after its own
 * confirmation.
 */
class MessageMenuClickListener implements DialogInterface.OnClickListener {
    final MessageInboxFragment fragment;
    final List<MessageInboxFragment.InboxAction> items;
    final InboxMessage thread;

    MessageMenuClickListener(MessageInboxFragment fragment, List<MessageInboxFragment.InboxAction> items, InboxMessage thread) {
        this.fragment = fragment;
        this.items = items;
        this.thread = thread;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (items.get(which) == MessageInboxFragment.InboxAction.DELETE) {
            fragment.showDeleteDialog(thread);
        } else {
            fragment.showMuteToggleDialog(thread);
        }
    }
}
