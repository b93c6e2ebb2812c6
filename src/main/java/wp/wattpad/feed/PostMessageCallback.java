/*
 * Relays the outcome of posting a message to a PostMessageListener by posting runnables through
 * ThreadUtils; the raw result object is passed on unparsed.
 */
package wp.wattpad.feed;

import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;

/*package*/
final class PostMessageCallback implements NetworkRequestCallback {
    final MessageBoardApi.PostMessageListener listener;

    /*package*/
    PostMessageCallback(MessageBoardApi.PostMessageListener callback) {
        this.listener = callback;
    }

    @Override
    public void onSuccess(Object result) {
        if (result == null) {
            onFailure(null);
            return;
        }

        if (listener != null) {
            ThreadUtils.post(new MessagePostedRunnable(this, result));
        }
    }

    @Override
    public void onFailure(Object error) {
        if (listener != null) {
            // Any error other than a ConnectionException, including the null sent for a null
            // result, becomes a null exception for the listener.
            ConnectionException exception =
                    (error instanceof ConnectionException)
                            ? (ConnectionException) error : null;

            ThreadUtils.post(new PostMessageErrorRunnable(this, exception));
        }
    }
}
