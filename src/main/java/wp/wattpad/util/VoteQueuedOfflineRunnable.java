package wp.wattpad.util;

/**
 * Tells the callback that the vote, made offline, was kept to be sent later.
 */
class VoteQueuedOfflineRunnable implements Runnable {

    private final OfflineVoteTask task;

    VoteQueuedOfflineRunnable(OfflineVoteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onQueued();
    }
}
