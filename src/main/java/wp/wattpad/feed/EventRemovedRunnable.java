package wp.wattpad.feed;

/**
 * The server's error 1005 says the event is already gone, so the listener hears it as deleted.
 */
class EventRemovedRunnable implements Runnable {
    final DeleteEventCallback callback;

    EventRemovedRunnable(DeleteEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onDeleted(callback.feedItem);
    }
}
