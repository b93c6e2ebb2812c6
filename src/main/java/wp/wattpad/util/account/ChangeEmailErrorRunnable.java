package wp.wattpad.util.account;

import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * Tells the caller of a change of email that the request failed.
 */
class ChangeEmailErrorRunnable implements Runnable {
    final ChangeEmailTask task;
    final ConnectionException error;

    ChangeEmailErrorRunnable(ChangeEmailTask task, ConnectionException error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onError(error.getMessage());
        }
    }
}
