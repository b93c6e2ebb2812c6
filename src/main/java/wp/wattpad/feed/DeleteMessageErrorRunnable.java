package wp.wattpad.feed;

/**
 * Reports a failed message delete on the main thread.
 */
class DeleteMessageErrorRunnable implements Runnable {
    final DeleteMessageCallback callback;
    final String errorMessage;

    DeleteMessageErrorRunnable(DeleteMessageCallback callback, String errorMessage) {
        this.callback = callback;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        callback.listener.onError(errorMessage);
    }
}
