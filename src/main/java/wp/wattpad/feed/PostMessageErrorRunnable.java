package wp.wattpad.feed;

import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * Reports a failed post on the main thread; exception is null for failures of other kinds.
 */
class PostMessageErrorRunnable implements Runnable {
    final PostMessageCallback callback;
    final ConnectionException exception;

    PostMessageErrorRunnable(PostMessageCallback callback, ConnectionException exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        callback.listener.onError(exception);
    }
}
