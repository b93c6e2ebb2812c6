package wp.wattpad.util;

/**
 * Tells the callback that the vote reached the server.
 */
class VoteSucceededRunnable implements Runnable {

    private final OfflineVoteTask task;

    VoteSucceededRunnable(OfflineVoteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onSuccess();
    }
}
