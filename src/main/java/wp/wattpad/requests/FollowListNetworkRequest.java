/*
 * Fetches one page of a user's followers or followed users and turns each JSON user object into a
 * WattpadUser. Callbacks receive a FollowListResult holding the list and the server's nextUrl. A
 * request is built either from a username and list type, which set the endpoint and the fields
 * filter, or from a full URL such as the nextUrl of an earlier page. run() reads through the HTTP
 * cache and reports failure when the response or its users array is missing.
 */
package wp.wattpad.requests;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

public class FollowListNetworkRequest extends BaseNetworkRequest
{
	/**
	 * Immutable page of results. nextUrl is null when the response named no next page, which marks
	 * the end of the list.
	 */
	public static final class FollowListResult
	{

		public String getNextUrl()
		{
			return nextUrl;
		}

		public String getUsername()
		{
			return username;
		}

		public List<WattpadUser> getUsers()
		{
			return users;
		}

		private final String nextUrl;
		private final String username;
		private final List<WattpadUser> users;

		public FollowListResult(String username, List<WattpadUser> users, String nextUrl)
		{
			this.username = username;
			this.users = users;
			this.nextUrl = nextUrl;
		}
	}

	public static enum ListType {
		FOLLOWER, FOLLOWING;
	}


	public FollowListNetworkRequest(String username, String fields, ListType listType, int priority, NetworkRequestCallback callback)
	{
		// The key joins TAG, username and list type. For example, username reader1 with FOLLOWER
		// gives "chroniclereader1FOLLOWER", so one user's follower and following lists stay
		// separate requests. The key is built before the username check runs.
		super(priority, false, (new StringBuilder()).append(TAG).append(username).append(listType).toString(), callback);
		// The literal string "null" is rejected along with empty and null values.
		if (TextUtils.isEmpty(username) || "null".equals(username))
		{
			throw new IllegalArgumentException("username must be non-empty and non-null");
		}
		this.username = username;
		String baseUrl;
		if (listType == ListType.FOLLOWER)
		{
			baseUrl = UrlManager.getUserFollowersUrl(username);
		} else
		{
			baseUrl = UrlManager.getUserFollowingUrl(username);
		}
		Map<String, String> params = new HashMap<>();
		if (fields != null)
		{
			// nextUrl is appended to the caller's field list so the response carries the link to
			// the next page. With null fields, no fields parameter is added at all.
			params.put("fields", (new StringBuilder()).append(fields).append(",nextUrl").toString());
		}
		url = UrlUtils.addQueryParams(baseUrl, params);
	}

	public FollowListNetworkRequest(String username, String url, int priority, NetworkRequestCallback callback)
	{
		// This key leaves out the list type, so it never equals a key from the first constructor.
		super(priority, false, (new StringBuilder()).append(TAG).append(username).toString(), callback);
		if (TextUtils.isEmpty(username) || "null".equals(username))
		{
			throw new IllegalArgumentException("username must be non-empty and non-null");
		}
		this.username = username;
		if (TextUtils.isEmpty(url))
		{
			throw new IllegalArgumentException("url must be non-empty and non-null");
		} else
		{
			this.url = url;
			return;
		}
	}

	public FollowListNetworkRequest(String username, ListType listType, int priority, NetworkRequestCallback callback)
	{
		// Default field set: basic profile data plus follower and following for each user.
		this(username, "users(username,name,description,avatar,backgroundUrl,follower,following)", listType, priority, callback);
	}

	@Override
	public void run()
	{
		try
		{
			JSONObject response = (JSONObject)AppState.getAppComponent().getConnectionUtils().requestWithCache(CachePolicy.USE_HTTP_CACHE, url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
			if (response == null)
			{
				notifyFailure(null);
				return;
			}
			JSONArray usersArray = JsonUtils.getJsonArrayOrDefault(response, "users", null);
			if (usersArray == null)
			{
				notifyFailure(null);
				return;
			}
			List<WattpadUser> users = new ArrayList<>(usersArray.length());
			int i = 0;
			// Entries that are not JSON objects are skipped, so the list can be shorter than the
			// array.
			while (i < usersArray.length())
			{
				JSONObject userObject = JsonUtils.getJsonObjectOrDefault(usersArray, i, null);
				if (userObject != null)
				{
					users.add(new WattpadUser(userObject));
				}
				i++;
			}
			// optString with a null default leaves nextUrl null when the page has none.
			notifySuccess(new FollowListResult(username, users, response.optString("nextUrl", null)));
			return;
		}
		catch (ConnectionUtilsException e)
		{
			Logger.warn(TAG, LogCategory.OTHER, (new StringBuilder()).append("ConnectionUtilsException on url (").append(url).append("): ").append(e.getMessage()).toString());
			// The failure value is the exception message, unlike the null sent for a bad response
			// above.
			notifyFailure(e.getMessage());
		}
	}

	private static final String TAG = "chronicle";
	private final String url;
	private final String username;

}
