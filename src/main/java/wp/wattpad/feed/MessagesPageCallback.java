/*
 * Converts a message-board response object into a FeedPage of message items with paging state and
 * passes it directly to a FeedListener. Every failure, including a null or malformed response,
 * ends in onError with a string.
 */
package wp.wattpad.feed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wpbeta.R;

/*package*/
final class MessagesPageCallback implements NetworkRequestCallback {
    final FeedApi.FeedListener listener;
    final FeedApi.RefreshPosition refreshPosition;

    /*package*/
    MessagesPageCallback(FeedApi.FeedListener callback, FeedApi.RefreshPosition refreshPosition) {
        this.listener = callback;
        this.refreshPosition = refreshPosition;
    }

    @Override
    public void onSuccess(Object result) {
        if (result == null) {
            Logger.error(MessageBoardApi.TAG, "getMessagesUsingNextUrl()", LogCategory.OTHER, "DataNetworkRequest onSuccess(), response is null");
            onFailure(null);
        } else {
            try {
                JSONObject response = (JSONObject) result;

                FeedPage fp = new FeedPage(FeedApi.FeedType.MESSAGE_BOARD);
                // A missing "messages" array gives an empty page rather than a failure.
                JSONArray messagesArray = JsonUtils.getJsonArrayOrDefault(response, "messages", new JSONArray());
                for (int i = 0; i < messagesArray.length(); ++i) {
                    // A non-object entry throws JSONException and fails the whole page; entries
                    // the factory rejects are just dropped.
                    FeedItem item = FeedItemFactory.createMessageItem(messagesArray.getJSONObject(i));
                    if (item != null) {
                        fp.getItems().add(item);
                    }
                }

                String nextUrl = JsonUtils.getStringOrDefault(response, "nextUrl", null);
                boolean hasMore = JsonUtils.getBooleanOrDefault(response, "has_more", false);

                // More pages exist if either signal is set. With nextUrl null and has_more true,
                // hasMore is true but nextUrl stays null; with nextUrl present and has_more false,
                // both are set.
                fp.setHasMore((null != nextUrl || hasMore));
                fp.setNextUrl(nextUrl);

                if (listener != null) {
                    listener.onFeedLoaded(refreshPosition, fp);
                }
            } catch (JSONException e) {
                Logger.error(MessageBoardApi.TAG, "getMessagesUsingNextUrl()", LogCategory.OTHER, "JSONException in onSuccess(): " + e.getMessage());
                // JSONException is not a ConnectionException, so the listener gets the refresh
                // failure text.
                onFailure(e);
            }
        }
    }

    @Override
    public void onFailure(Object error) {
        // Null errors keep this default; only connection errors supply their own message.
        String errorMessage = AppState.getContext().getString(R.string.refresh_failure);

        if (error != null) {
            Exception e = (Exception) error;
            if (e instanceof ConnectionException) {
                errorMessage = e.getMessage();
            }
        }

        if (listener != null) {
            listener.onError(errorMessage);
        }
    }
}
