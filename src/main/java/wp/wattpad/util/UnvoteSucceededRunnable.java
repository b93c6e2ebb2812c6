package wp.wattpad.util;

/**
 * Tells the callback that the unvote reached the server.
 */
class UnvoteSucceededRunnable implements Runnable {

    private final OfflineUnvoteTask task;

    UnvoteSucceededRunnable(OfflineUnvoteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onSuccess();
    }
}
