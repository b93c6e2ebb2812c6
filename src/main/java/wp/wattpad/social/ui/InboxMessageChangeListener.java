/*
 * Applies the server's set of muted usernames to every thread in the inbox adapter, matching each
 * thread user's exact username, then redraws the list once.
 */
package wp.wattpad.social.ui;

import java.util.Set;

import wp.wattpad.messages.MessageManager;
import wp.wattpad.messages.model.InboxMessage;
import wp.wattpad.messages.model.MessageItem;

/**
 * Marks each shown thread's user as muted or not, as the server's muted users say.
 */
class InboxMessageChangeListener implements MessageManager.MutedUsersListener {
    final MessageInboxFragment fragment;

    InboxMessageChangeListener(MessageInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMutedUsersLoaded(Set<String> users) {
        // The list can be gone by the time the set arrives; in that case nothing changes.
        if (fragment.messageAdapter == null || !fragment.isActivityUsable(fragment.getActivity())) {
            return;
        }
        for (MessageItem item : fragment.messageAdapter.getMessages()) {
            // Rows that are not InboxMessage, or that have no user, are skipped. A user absent
            // from the set is unmuted: with the set {"x"}, user x becomes muted and user y
            // unmuted.
            if (item instanceof InboxMessage && ((InboxMessage) item).getUser() != null) {
                ((InboxMessage) item).getUser().setMuted(users.contains(((InboxMessage) item).getUser().getUsername()));
            }
        }
        fragment.messageAdapter.notifyDataSetChanged();
    }
}
