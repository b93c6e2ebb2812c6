package wp.wattpad.profile;

import java.util.List;

import wp.wattpad.models.Message;

/**
 * Shows a loaded page of replies on the message screen, on the main thread.
 */
class RepliesLoadedRunnable implements Runnable {
    final MessageRepliesCallback callback;
    final String nextUrl;
    final List<Message> messages;

    RepliesLoadedRunnable(MessageRepliesCallback callback, String nextUrl, List<Message> messages) {
        this.callback = callback;
        this.nextUrl = nextUrl;
        this.messages = messages;
    }

    @Override
    public void run() {
        callback.activity.onRepliesLoaded(messages);
    }
}
