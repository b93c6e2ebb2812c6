/*
 * Reads a single message from a response object and posts, through ThreadUtils, either
 * MessageLoadedRunnable with the "message" JSON or MessageErrorRunnable with a user-facing string.
 */
package wp.wattpad.feed;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/*package*/
final class MessageCallback implements NetworkRequestCallback {
    final MessageBoardApi.MessageListener listener;

    /*package*/
    MessageCallback(MessageBoardApi.MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        // A null result is treated as a failure with the generic load-failed text.
        if (result == null) {
            onFailure(null);
            return;
        }

        JSONObject messageJSON = JsonUtils.getJsonObjectOrDefault((JSONObject) result,
                "message", (JSONObject) null);

        // If the response has no "message" object, it is reported as a failure.
        if (messageJSON != null) {
            ThreadUtils.post(new MessageLoadedRunnable(this, messageJSON));
        } else {
            onFailure(null);
        }
    }

    @Override
    public void onFailure(Object error) {
        // Stays the generic text for null errors, as when the response has no message.
        String errorMessage = AppState.getContext().getString(R.string.load_failed);

        if (error instanceof ConnectionException) {
            errorMessage = ((ConnectionException) error).getMessage();
        }

        // Unlike the delete callbacks, the error runnable is posted without checking the listener
        // for null.
        ThreadUtils.post(new MessageErrorRunnable(this, errorMessage));
    }
}
