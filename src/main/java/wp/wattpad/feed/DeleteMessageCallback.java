/*
 * Reports the outcome of deleting a message-board message to a DeleteMessageListener, posting
 * runnables through ThreadUtils that are built with this callback and so reach the stored message.
 */
package wp.wattpad.feed;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.models.Message;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/*package*/
final class DeleteMessageCallback implements NetworkRequestCallback {
    final MessageBoardApi.DeleteMessageListener listener;
    final Message message;

    /*package*/
    DeleteMessageCallback(MessageBoardApi.DeleteMessageListener callback, Message message) {
        this.listener = callback;
        this.message = message;
    }

    @Override
    public void onSuccess(Object result) {
        if (result == null) {
            onFailure(null);
            return;
        }

        // Only a response whose "code" is 200 posts MessageDeletedRunnable; a missing code
        // defaults to -1 and, like any other value, notifies no one.
        final int code = JsonUtils.getIntOrDefault((JSONObject) result, "code", -1);
        if (listener != null) {
            if (code == 200) {
                ThreadUtils.post(new MessageDeletedRunnable(this));
            }
        }
    }

    @Override
    public void onFailure(Object error) {
        if(listener != null) {
            // Only ConnectionException messages reach the user; null errors, including the one
            // sent for a null success result, get the generic unable-to-delete string.
            String errorMessage = error instanceof ConnectionException
                    ? ((ConnectionException)error).getMessage()
                    : AppState.getContext().getString(R.string.profile_activity_feed_unable_to_delete);
            ThreadUtils.post(new DeleteMessageErrorRunnable(this, errorMessage));
        }
    }
}
