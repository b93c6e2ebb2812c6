package wp.wattpad.profile;

/**
 * Shows why the replies could not be loaded, on the main thread.
 */
class RepliesErrorRunnable implements Runnable {
    final MessageRepliesCallback callback;
    final String errorMessage;

    RepliesErrorRunnable(MessageRepliesCallback callback, String errorMessage) {
        this.callback = callback;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        if (!callback.activity.isFinishing()) {
            callback.activity.onError(errorMessage);
        }
    }
}
