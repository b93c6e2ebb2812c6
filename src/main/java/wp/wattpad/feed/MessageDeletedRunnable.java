package wp.wattpad.feed;

/**
 * Tells the listener, on the main thread, that the message is deleted.
 */
class MessageDeletedRunnable implements Runnable {
    final DeleteMessageCallback callback;

    MessageDeletedRunnable(DeleteMessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onDeleted(callback.message);
    }
}
