/*
 * Handles a click in the delete-conversation dialog. It removes the conversation from the inbox
 * adapter and updates the empty state. If the conversation was unread, it starts
 * UnreadConversationTask on a background thread. It then asks messageHistory to delete the
 * conversation by the other user's username, with DeleteConversationCallback receiving the result.
 */
package wp.wattpad.social.ui;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import wp.wattpad.messages.model.InboxMessage;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

class DeleteConversationListener implements DialogInterface.OnClickListener {

    final InboxMessage conversation;
    final MessageInboxFragment fragment;

    DeleteConversationListener(MessageInboxFragment fragment, InboxMessage conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FragmentActivity activity = fragment.getActivity();
        if (!fragment.isActivityUsable(activity)) {
            return;
        }

        // The row is removed before deleteConversation is called, so the list changes without
        // waiting for the result.
        fragment.messageAdapter.remove(conversation);
        fragment.messageAdapter.notifyDataSetChanged();
        fragment.showEmptyState();

        if (conversation.isUnread()) {
            ThreadUtils.execute(new UnreadConversationTask(this, activity));
        }

        fragment.messageHistory.deleteConversation(conversation.getUser().getUsername(), new DeleteConversationCallback(this));

        Logger.info(MessageInboxFragment.TAG, LogCategory.USER_INTERACTION, "User confirmed deleting conversation, item ID: " + conversation.getId());
    }
}
