package wp.wattpad.feed;

/**
 * Reports a failed event delete on the main thread.
 */
class DeleteEventErrorRunnable implements Runnable {
    final DeleteEventCallback callback;
    final String errorMessage;

    DeleteEventErrorRunnable(DeleteEventCallback callback, String errorMessage) {
        this.callback = callback;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        callback.listener.onError(errorMessage);
    }
}
