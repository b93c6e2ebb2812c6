package wp.wattpad.util;

/**
 * Tells the callback that the unvote, made offline, was kept to be sent later.
 */
class UnvoteQueuedOfflineRunnable implements Runnable {

    private final OfflineUnvoteTask task;

    UnvoteQueuedOfflineRunnable(OfflineUnvoteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onQueued();
    }
}
