/*
 * Builds a Message from the stored JSON only when run, and only if the callback's listener is
 * non-null at that moment, so no Message is made without a listener.
 */
package wp.wattpad.feed;

import org.json.JSONObject;

import wp.wattpad.models.Message;

/**
 * Hands the fetched message to the listener on the main thread.
 */
class MessageLoadedRunnable implements Runnable {
    final MessageCallback callback;
    final JSONObject messageJson;

    MessageLoadedRunnable(MessageCallback callback, JSONObject messageJson) {
        this.callback = callback;
        this.messageJson = messageJson;
    }

    @Override
    public void run() {
        if (callback.listener != null) {
            callback.listener.onMessageLoaded(new Message(messageJson));
        }
    }
}
