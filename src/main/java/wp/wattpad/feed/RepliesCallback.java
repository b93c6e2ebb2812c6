/*
 * Parses a replies response into Message objects and the next page URL and gives them directly to
 * a RepliesListener. Null responses and JSON errors fall back to onError with the generic
 * load-failed text, unless a ConnectionException provides its own message.
 */
package wp.wattpad.feed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.models.Message;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wpbeta.R;

/*package*/
final class RepliesCallback implements NetworkRequestCallback {
    final MessageBoardApi.RepliesListener listener;

    /*package*/
    RepliesCallback(MessageBoardApi.RepliesListener callback) {
        this.listener = callback;
    }

    @Override
    public void onSuccess(Object result) {
        if (result == null) {
            Logger.error(MessageBoardApi.TAG, "getMessageReplies()", LogCategory.OTHER, "DataNetworkRequest onSuccess(), response is null");
            onFailure(null);
            return;
        }

        try {
            List<Message> childReplies = new ArrayList<>();
            JSONObject response = (JSONObject) result;
            // A missing nextUrl is passed on as null, as RepliesListener allows.
            String nextUrl = JsonUtils.getStringOrDefault(response, "nextUrl", null);
            // A missing replies array means an empty list, so the listener is still called with
            // zero replies.
            JSONArray child = JsonUtils.getJsonArrayOrDefault(response, "replies", new JSONArray());
            for (int i = 0; i < child.length(); i++) {
                // getJSONObject throws for a non-object entry, which aborts the whole page through
                // the catch below.
                JSONObject childObject = child.getJSONObject(i);
                if (childObject != null) {
                    childReplies.add(new Message(childObject));
                }
            }

            if (listener != null) {
                // The listener is called directly from onSuccess, not posted through ThreadUtils
                // as in MessageCallback.
                listener.onRepliesLoaded(childReplies, nextUrl);
            }
        } catch (JSONException e) {
            Logger.error(MessageBoardApi.TAG, "getMessageReplies()", LogCategory.OTHER, "JSONException in onSuccess(): " + e.getMessage());
            // Since JSONException is not a ConnectionException, the user sees the load-failed
            // string.
            onFailure(e);
        }
    }

    @Override
    public void onFailure(Object error) {
        String errorMessage = AppState.getContext().getString(R.string.load_failed);

        if (error instanceof ConnectionException) {
            errorMessage = ((ConnectionException) error).getMessage();
        }

        // Both success and error reach the listener only when one was given.
        if (listener != null) {
            listener.onError(errorMessage);
        }
    }
}
