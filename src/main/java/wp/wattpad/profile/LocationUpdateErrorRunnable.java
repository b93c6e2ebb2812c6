/*
 * Reports a failed location update. When run, it passes the stored ConnectionException's message
 * to the task's callback as the failure text.
 */
package wp.wattpad.profile;

import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * Passes the failed request's message to the location callback.
 */
class LocationUpdateErrorRunnable implements Runnable {
    final UpdateLocationTask task;
    final ConnectionException error;

    LocationUpdateErrorRunnable(UpdateLocationTask task, ConnectionException error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        task.callback.onFailure(error.getMessage());
    }
}
