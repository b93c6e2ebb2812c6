/*
 * Collects feed items across pages into one JSONArray and delivers it in a single notifySuccess.
 * Each pass fetches url with the HTTP cache allowed and appends that page's "feed" entries. It
 * then either stops at maxItems or moves url to the page's "nextUrl". A null page, a page without
 * a "feed" array, or a connection error ends the run with notifyFailure. In those cases the items
 * gathered so far are not delivered.
 */
package wp.wattpad.requests;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

public class PaginatedFeedRequest extends NetworkRequest
{
	private static final String TAG;
	private String url;
	private int maxItems;

	static
	{
		TAG = "adventure";
	}

	public PaginatedFeedRequest(String startUrl, int itemLimit, int priority, NetworkRequestCallback resultcallback)
	{
		// Keyed by the start URL and never marked cacheable.
		super(priority, false, (new StringBuilder()).append(TAG).append(startUrl).toString(), resultcallback);
		url = startUrl;
		maxItems = itemLimit;
	}

	@Override
	public void run()
	{
		try
		{
			// The url field advances as pages are read and is empty once the loop ends.
			JSONArray jsonarray = new JSONArray();
			int itemCount = 0;
			// Follows "nextUrl" pages until there is none or enough items were collected.
			while (!TextUtils.isEmpty(url)) 
			{
				JSONObject jsonobject = (JSONObject)AppState.getAppComponent().getConnectionUtils().request(CachePolicy.USE_HTTP_CACHE, url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
				if (jsonobject == null)
				{
					notifyFailure(null);
					return;
				}
				int pageItemCount = 0;
				int k;
				try
				{
					JSONArray feedPage = jsonobject.getJSONArray("feed");
					for (k = 0; k < feedPage.length(); k++)
					{
						// A page with zero items does not stop the loop while it still supplies a
						// nextUrl.
						jsonarray.put(feedPage.getJSONObject(k));
					}

					pageItemCount = feedPage.length();
				}
				catch (JSONException jsonexception)
				{
					Logger.error(TAG, LogCategory.OTHER, (new StringBuilder()).append("JSONException on url (").append(url).append("): ").append(jsonexception.getMessage()).toString());
					notifyFailure(jsonexception);
					return;
				}
				k = itemCount + pageItemCount;
				itemCount = k;
				// Pages are kept whole, so the total can pass the limit. With maxItems 50 and 20
				// items a page, three pages are fetched and 60 items are sent. A maxItems of zero
				// or less stops after the first page.
				if (maxItems <= k)
				{
					url = null;
				} else
				{
					url = JsonUtils.getStringOrDefault(jsonobject, "nextUrl", (String)null);
					itemCount = k;
				}
			}
			notifySuccess(jsonarray);
			return;
		}
        catch (ConnectionException e) {
            Logger.error(TAG, LogCategory.NETWORK, (new StringBuilder()).append("ConnectionUtilsException on url (").append(url).append("): ").append(e.getMessage()).toString());
            notifyFailure(e);
        }
	}
}
