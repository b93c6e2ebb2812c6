package wp.wattpad.util;

/**
 * Tells the callback that the vote could not reach the server and was kept to be sent later.
 */
class VoteQueuedAfterErrorRunnable implements Runnable {

    private final OfflineVoteTask task;

    VoteQueuedAfterErrorRunnable(OfflineVoteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onQueued();
    }
}
