/*
 * Carries an unvote task and the exception its request ended in; running it hands that exception
 * to the task's callback as a failure.
 */
package wp.wattpad.util;

import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

/**
 * Tells the callback that the server refused the unvote.
 */
class UnvoteFailedRunnable implements Runnable {

    private final OfflineUnvoteTask task;
    private final ConnectionUtilsException exception;

    UnvoteFailedRunnable(OfflineUnvoteTask task, ConnectionUtilsException exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public void run() {
        task.callback.onFailure(exception);
    }
}
