package wp.wattpad.social.ui;

import wp.wattpad.messages.model.InboxMessage;

/**
 * Unmutes the thread's user on the server once confirmed.
 */
class UnmuteClickListener extends MuteClickListener {

    UnmuteClickListener(MessageInboxFragment fragment, InboxMessage thread) {
        super(fragment, thread, false);
    }
}
