/*
 * When run, passes the stored error text to the callback's listener; if that listener is null at
 * that moment, nothing happens.
 */
package wp.wattpad.feed;

/**
 * Reports a failed message fetch on the main thread.
 */
class MessageErrorRunnable implements Runnable {
    final MessageCallback callback;
    final String errorMessage;

    MessageErrorRunnable(MessageCallback callback, String errorMessage) {
        this.callback = callback;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        if (callback.listener != null) {
            callback.listener.onError(errorMessage);
        }
    }
}
