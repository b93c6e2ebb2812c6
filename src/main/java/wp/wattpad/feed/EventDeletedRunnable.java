package wp.wattpad.feed;

/**
 * Tells the listener, on the main thread, that the event is deleted.
 */
class EventDeletedRunnable implements Runnable {
    final DeleteEventCallback callback;

    EventDeletedRunnable(DeleteEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onDeleted(callback.feedItem);
    }
}
