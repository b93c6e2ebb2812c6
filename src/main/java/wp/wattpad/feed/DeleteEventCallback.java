/*
 * Receives the result of a DELETE request for a feed event and reports it to a DeleteEventListener
 * by posting runnables through ThreadUtils, each built with this callback so it can reach the
 * listener and the stored feed item. A null success result is routed into onFailure. Failures are
 * sorted three ways: server error 1005, connection errors that carry their own message, and all
 * others, which get a generic string.
 */
package wp.wattpad.feed;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.exceptions.ServerSideErrorException;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/*package*/
final class DeleteEventCallback implements NetworkRequestCallback {
    /**
     * May be null; with no listener, neither success nor failure posts anything.
     */
    final MessageBoardApi.DeleteEventListener listener;
    final FeedItem feedItem;

    /*package*/
    DeleteEventCallback(MessageBoardApi.DeleteEventListener callback, FeedItem feedItem) {
        this.listener = callback;
        this.feedItem = feedItem;
    }

    @Override
    public void onSuccess(Object result) {
        if (result == null) {
            onFailure(null);
            return;
        }

        // A missing "code" reads as -1, so only an explicit 200 posts EventDeletedRunnable; any
        // other code posts nothing at all.
        final int code = JsonUtils.getIntOrDefault((JSONObject) result, "code", -1);
        if (listener != null) {
            if (code == 200) {
                ThreadUtils.post(new EventDeletedRunnable(this));
            }
        }
    }

    @Override
    public void onFailure(Object error) {
        String errorMessage;
        if(listener != null) {
            if (error instanceof Exception) {
                Exception exception =(Exception) error;
                if (exception instanceof ConnectionException) {
                    final ConnectionException networkDataRequestException = (ConnectionException)exception;
                    if(networkDataRequestException.getErrorType() == ConnectionException.ErrorType.ServerSideError) {
                        // A ServerSideError is assumed to be a ServerSideErrorException, and the cast
                        // fails otherwise.
                        ServerSideErrorException serverException = (ServerSideErrorException)networkDataRequestException;
                        // Server error code 1005 is handed on separately from other failures
                        if(1005 == serverException.getServerError().getErrorCode()) {
                            ThreadUtils.post(new EventRemovedRunnable(this));
                            return;
                        }
                    }
                    // Connection errors other than 1005 pass the exception's own message on to the
                    // listener.
                    errorMessage = exception.getMessage();
                } else {
                    errorMessage = AppState.getContext().getString(R.string.profile_activity_feed_unable_to_delete);
                }
            } else {
                // Also reached from onSuccess with a null result, since null is not an Exception.
                errorMessage = AppState.getContext().getString(R.string.profile_activity_feed_unable_to_delete);
            }


            ThreadUtils.post(new DeleteEventErrorRunnable(this, errorMessage));
        }
    }
}
