package wp.wattpad.util;

/**
 * Tells the callback that the unvote could not reach the server and was kept to be sent later.
 */
class UnvoteQueuedAfterErrorRunnable implements Runnable {

    private final OfflineUnvoteTask task;

    UnvoteQueuedAfterErrorRunnable(OfflineUnvoteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onQueued();
    }
}
