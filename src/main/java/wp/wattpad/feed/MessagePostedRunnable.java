package wp.wattpad.feed;

import org.json.JSONObject;

import wp.wattpad.models.Message;

/**
 * Hands the posted message, as the server returned it, to the listener on the main thread.
 */
class MessagePostedRunnable implements Runnable {
    final PostMessageCallback callback;
    final Object result;

    MessagePostedRunnable(PostMessageCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.listener.onPosted(new Message((JSONObject) result));
    }
}
