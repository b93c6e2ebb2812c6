/*
 * Acts both as the confirm button's listener and as MessageManager's mute reply listener. The
 * click calls muteConversation for the thread's user with the fixed flag. The reply then either
 * sets that user's muted state and redraws the inbox, or shows the error.
 */
package wp.wattpad.social.ui;

import android.content.DialogInterface;

import wp.wattpad.messages.MessageManager;
import wp.wattpad.messages.model.InboxMessage;
import wp.wattpad.util.SnackbarUtils;

/**
 * Mutes the thread's user on the server once confirmed; the row shows the new state when the
 * server agrees, and the error otherwise.
 */
class MuteClickListener implements DialogInterface.OnClickListener, MessageManager.MuteListener {
    final MessageInboxFragment fragment;
    final InboxMessage thread;
    /**
     * True mutes and false unmutes. The two-argument constructor fixes true, and
     * UnmuteClickListener passes false.
     */
    private final boolean mute;

    MuteClickListener(MessageInboxFragment fragment, InboxMessage thread) {
        this(fragment, thread, true);
    }

    MuteClickListener(MessageInboxFragment fragment, InboxMessage thread, boolean mute) {
        this.fragment = fragment;
        this.thread = thread;
        this.mute = mute;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passing this object as the reply listener sends the server's answer back to the same
        // thread. The thread's user must not be null.
        fragment.messageHistory.muteConversation(thread.getUser().getUsername(), mute, this);
    }

    @Override
    public void onMuteSuccess(String username, boolean muted) {
        // Uses the muted value the server reports rather than the requested flag.
        thread.getUser().setMuted(muted);
        // The user's state is set even when the adapter is gone; only the redraw is skipped.
        if (fragment.messageAdapter != null) {
            fragment.messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMuteError(String username, boolean muted, String error) {
        if (fragment.getView() != null && error != null) {
            SnackbarUtils.showSnackbar(fragment.getView(), error);
        }
    }
}
