package wp.wattpad.ui.activities;

import wp.wattpad.messages.autobiography;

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
            watcher.activity.chatManager.setTypingStatus(autobiography.anecdote.ENTERED_TEXT);
        }
    }
}
