/*
 * Turns a JSON array response into a FeedPage of feed items and hands it straight to a
 * FeedListener, without posting through ThreadUtils. The page is always tagged as an activity
 * feed, and neither setHasMore nor setNextUrl is called on it, whatever was fetched.
 */
package wp.wattpad.feed;

import org.json.JSONArray;
import org.json.JSONException;

import wp.wattpad.AppState;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wpbeta.R;

/*package*/
final class FeedsPageCallback implements NetworkRequestCallback {
    final FeedApi.ReturnType returnType;
    final FeedApi.FeedListener listener;
    final FeedApi.RefreshPosition refreshPosition;

    /*package*/
    FeedsPageCallback(FeedApi.ReturnType returnType, FeedApi.FeedListener listener, FeedApi.RefreshPosition refreshPosition) {
        this.returnType = returnType;
        this.listener = listener;
        this.refreshPosition = refreshPosition;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            JSONArray response = (JSONArray) result;

            FeedPage fp = new FeedPage(FeedApi.FeedType.ACTIVITY_FEED);
            for (int i = 0; i < response.length(); i++) {
                // Elements the factory rejects are dropped; a non-object element throws
                // JSONException and fails the whole page.
                FeedItem item = FeedItemFactory.createItem(response.getJSONObject(i), returnType);
                if (item != null) {
                    fp.getItems().add(item);
                }
            }

            if (listener != null) {
                listener.onFeedLoaded(refreshPosition, fp);
            }
        } catch (JSONException e) {
            Logger.error(MessageBoardApi.TAG, "getFeedsUsingNextUrl()", LogCategory.OTHER, "JSONException in onSuccess(): " + e.getMessage());
            // A JSONException is not a ConnectionException, so this path reports the generic
            // refresh failure string.
            onFailure(e);
        }
    }

    @Override
    public void onFailure(Object error) {
        String errorMessage = AppState.getContext().getString(R.string.refresh_failure);

        // Only connection errors pass their own message through.
        if (error instanceof ConnectionException) {
            errorMessage = ((ConnectionException) error).getMessage();
        }

        if (listener != null) {
            listener.onError(errorMessage);
        }
    }
}
