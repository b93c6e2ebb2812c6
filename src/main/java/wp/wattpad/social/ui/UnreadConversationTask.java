package wp.wattpad.social.ui;

import android.app.Activity;

/**
 * A deleted thread was unread: the unread message count is read from the server again.
 */
class UnreadConversationTask implements Runnable {
    final DeleteConversationListener listener;
    final Activity activity;

    UnreadConversationTask(DeleteConversationListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        listener.fragment.messageHistory.updateUnreadCount();
    }
}
