/*
 * Network callback that turns one feed response into a FeedPage and hands it, or an error text, to
 * a single FeedListener. The four fields are fixed at construction. They decide which JSON array
 * is read, which factory method and filter apply, and which refresh position is reported back with
 * the page. A null response, or a JSONException while parsing, is sent on to onFailure. The
 * listener therefore gets one of onFeedLoaded or onError for each response.
 */
package wp.wattpad.feed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wpbeta.R;

final class FeedResponseHandler implements NetworkRequestCallback
{
	final FeedApi.FeedType feedType;
	final FeedApi.ReturnType feedFilter;
	final FeedApi.FeedListener listener;
	final FeedApi.RefreshPosition source;

	FeedResponseHandler(FeedApi.FeedType feedtype, FeedApi.ReturnType feedfilter, FeedApi.FeedListener feedlistener, FeedApi.RefreshPosition feedsource)
	{
		feedType = feedtype;
		feedFilter = feedfilter;
		listener = feedlistener;
		source = feedsource;
	}

	@Override
	public void onSuccess(Object result)
	{
		// A null result counts as a failure, so the listener receives the default refresh-failure
		// text.
		if (result == null)
		{
			Logger.error(FeedApi.TAG, "getFeedsUsingId()", LogCategory.OTHER, "DataNetworkRequest onSuccess(), response is null");
            onFailure(null);
			return;
		}
        
		// The cast assumes the request was made for a JSON object response.
		JSONObject jsonObject = (JSONObject)result;
		try
		{
			FeedPage feedpage = new FeedPage(feedType);
            JSONArray jsonArray;
			Logger.debug(FeedApi.TAG, "getFeedsUsingId()", LogCategory.OTHER, (new StringBuilder()).append("Parsing feed array ").append(feedType.name()).toString());
			// Message boards keep their entries under "messages" and are built with
			// createMessageItem; every other feed type reads "feed". A missing array becomes an
			// empty one, so the listener still receives an empty page.
			if (feedType == FeedApi.FeedType.MESSAGE_BOARD)
			{
				jsonArray = JsonUtils.getJsonArrayOrDefault(jsonObject, "messages", new JSONArray());
			} else
			{
				jsonArray = JsonUtils.getJsonArrayOrDefault(jsonObject, "feed", new JSONArray());
			}
            
			for (int i = 0; i < jsonArray.length(); i++)
			{
				// A non-object entry throws JSONException here and fails the whole page, not just
				// that entry.
				JSONObject itemJson = jsonArray.getJSONObject(i);
                FeedItem item;
                if (feedType == FeedApi.FeedType.MESSAGE_BOARD) {
                    item = FeedItemFactory.createMessageItem(itemJson);
                    
                } else {
                    item = FeedItemFactory.createItem(itemJson, feedFilter);
                }
                
                if (item != null) {
                    feedpage.getItems().add(item);
                }
			}
            
			String nextUrl = JsonUtils.getStringOrDefault(jsonObject, "nextUrl", (String)null);
			boolean hasMore = JsonUtils.getBooleanOrDefault(jsonObject, "has_more", false);
            
			// Either signal is enough. For example, {"has_more": true} with no nextUrl gives
			// hasMore true, while the page's nextUrl stays null.
			if (nextUrl != null || hasMore)
			{
                feedpage.setHasMore(true);
			} else
			{
                feedpage.setHasMore(false);
			}
            
			feedpage.setNextUrl(nextUrl);
            if (listener != null) {
                listener.onFeedLoaded(source, feedpage);
            }
			
			Logger.debug(FeedApi.TAG, "getFeedsUsingId()", LogCategory.OTHER, (new StringBuilder()).append("notifying listeners for ").append(feedType.name()).toString());
            // Only logs once per cached entry; nothing is sent to those entries.
            for (Object anObject : FeedApi.cache.getItems()) {
                Logger.debug(FeedApi.TAG, "getFeedsUsingId()", LogCategory.OTHER, (new StringBuilder()).append("notifying listeners for ").append(feedType.name()).append(" with size ").append(feedpage.getItems().size()).toString());
            }
        } catch (JSONException e1) {
            Logger.error(FeedApi.TAG, "getFeedsUsingId()", LogCategory.OTHER, (new StringBuilder()).append("JSONException in onSuccess(): ").append(e1.getMessage()).toString());
            // JSONException is not a ConnectionException, so the listener sees the generic
            // refresh-failure string rather than the parse message.
            onFailure(e1);
        }
        
	}

	@Override
	public void onFailure(Object error)
	{
		String message = AppState.getContext().getString(R.string.refresh_failure);
		if (error != null)
		{
			Exception exception = (Exception)error;
			// Only connection errors replace the localized default text with their own message.
			// The cast above requires error to be an Exception or null.
			if (exception instanceof ConnectionException)
			{
				message = exception.getMessage();
			}
		}
		if (listener != null)
		{
			listener.onError(message);
		}
		// The registered listeners are walked without being notified.
		for (Object anObject : FeedApi.cache.getItems())
		{
		}
	}
}
