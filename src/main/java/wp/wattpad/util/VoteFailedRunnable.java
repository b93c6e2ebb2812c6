/*
 * Carries a vote task and the exception its request ended in; running it hands that exception to
 * the task's callback as a failure of the vote.
 */
package wp.wattpad.util;

import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

/**
 * Tells the callback that the server refused the vote.
 */
class VoteFailedRunnable implements Runnable {

    private final OfflineVoteTask task;
    private final ConnectionUtilsException exception;

    VoteFailedRunnable(OfflineVoteTask task, ConnectionUtilsException exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public void run() {
        task.callback.onFailure(exception);
    }
}
