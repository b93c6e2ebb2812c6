package wp.wattpad.profile;

import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * Reports a failed request with its message, on the main thread.
 */
class StoriesErrorRunnable implements Runnable {
    final FetchStoriesTask task;
    final ConnectionException exception;

    StoriesErrorRunnable(FetchStoriesTask task, ConnectionException exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public void run() {
        task.callback.onStoriesError(exception.getMessage());
    }
}
