package wp.wattpad.social.ui;

/**
 * Reads the unread message count from the server again, off the UI thread.
 */
class ClearUnreadBadgeTask implements Runnable {
    final MessageInboxFragment fragment;

    ClearUnreadBadgeTask(MessageInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.messageHistory.updateUnreadCount();
    }
}
