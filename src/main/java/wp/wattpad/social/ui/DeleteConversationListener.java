package wp.wattpad.social.ui;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import wp.wattpad.messages.models.Conversation;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * The which argument is not read, so any button given this listener deletes the conversation.
 */
class DeleteConversationListener implements DialogInterface.OnClickListener {

    final Conversation conversation;
    final ConversationsFragment fragment;

    DeleteConversationListener(ConversationsFragment fragment, Conversation conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FragmentActivity activity = fragment.q();
        if (!fragment.isActivityUsable(activity)) {
            return;
        }

        // The row is removed from the list at once, before the server delete answers through
        // DeleteConversationCallback.
        fragment.messageAdapter.remove(conversation);
        fragment.messageAdapter.notifyDataSetChanged();
        fragment.updateEmptyView();

        // Only unread conversations start the background task, and it gets the activity captured
        // above.
        if (conversation.isUnread()) {
            ThreadUtils.execute(new UnreadConversationTask(this, activity));
        }

        fragment.messageHistory.deleteConversation(conversation.getUser().getId(), new DeleteConversationCallback(this));

        Logger.info(ConversationsFragment.TAG, LogCategory.USER_INTERACTION, "User confirmed deleting conversation, item ID: " + conversation.getId());
    }
}
