/*
 * Sends a POST with name and follower_name parameters asking the server to record that
 * followerName follows username, then passes the JSON response to callbacks. It always runs at
 * LEVEL_2 and is never cacheable.
 */
package wp.wattpad.requests;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.models.RequestParameter;
import wp.wattpad.models.RequestParameter;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

public class FollowUserNetworkRequest extends BaseNetworkRequest
{

	public FollowUserNetworkRequest(String username, String followerName, NetworkRequestCallback callback)
	{
		// The key is TAG, username, an underscore and followerName, for example
		// "memoirreader1_reader2", so each pair of names gets one key.
		super(NetworkRequestQueue.Priority.LEVEL_2, false, (new StringBuilder()).append(TAG).append(username).append("_").append(followerName).toString(), callback);
		params = new ArrayList<>();
		// If either name is empty or null, IllegalArgumentException is thrown.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(followerName))
		{
			throw new IllegalArgumentException("username must be non-empty and non-null");
		} else
		{
			url = UrlManager.getFollowUrl(username, followerName);
			params.add(new RequestParameter("name", username));
			params.add(new RequestParameter("follower_name", followerName));
			return;
		}
	}

	@Override
	public void run()
	{
		try
		{
			notifySuccess((JSONObject)AppState.getAppComponent().getConnectionUtils().request(url, params, HttpMethod.POST, ResponseType.JSON_OBJECT));
			return;
		}
		catch (ConnectionUtilsException e)
		{
			Logger.warn(TAG, LogCategory.OTHER, (new StringBuilder()).append("ConnectionUtilsException on url (").append(url).append("): ").append(e.getMessage()).toString());
			// The exception message becomes the failure value.
			notifyFailure(e.getMessage());
		}
	}

	private static final String TAG = "memoir";
	private List<RequestParameter> params;
	private String url;
}
