package wp.wattpad.ui.activities;

import wp.wattpad.messages.LiveMessageManager;

/**
 * Ends a burst of typing once no character came for a while: the partner learns that text was
 * entered.
 */
class TypingTimeoutRunnable implements Runnable {
    private final MessageTextWatcher watcher;

    TypingTimeoutRunnable(MessageTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        watcher.isTyping = false;
        if (watcher.activity.partner != null) {
            watcher.activity.chatManager.setTypingStatus(LiveMessageManager.TypingStatus.ENTERED_TEXT);
        }
    }
}
