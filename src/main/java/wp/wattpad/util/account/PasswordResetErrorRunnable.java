package wp.wattpad.util.account;

import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * Tells the caller of a password reset that the request failed.
 */
class PasswordResetErrorRunnable implements Runnable {
    final PasswordResetTask task;
    final ConnectionException error;

    PasswordResetErrorRunnable(PasswordResetTask task, ConnectionException error) {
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
