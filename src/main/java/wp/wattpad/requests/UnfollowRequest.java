/*
 * Removes one follower entry by sending DELETE to a URL built from the profile and user names. It
 * delivers the JSON reply on success and only the exception message on failure.
 */
package wp.wattpad.requests;

import android.text.TextUtils;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

public class UnfollowRequest extends NetworkRequest
{

	private static final String TAG;
	private String url;

	static
	{
		TAG = "beat";
	}

	public UnfollowRequest(String profileName, String username, int priority, NetworkRequestCallback resultcallback)
	{
		// The key is built before the names are checked, because the super call must come first; a
		// null name shows up as "null" in the key.
		super(priority, false, (new StringBuilder()).append(TAG).append(profileName).append("_").append(username).toString(), resultcallback);
		// A null or empty name throws, so url is assigned only when both names are present.
		if (TextUtils.isEmpty(profileName) || TextUtils.isEmpty(username))
		{
			throw new IllegalArgumentException("username must be non-empty and non-null");
		} else
		{
			url = UrlManager.getFollowerEntryUrl(profileName, username);
			return;
		}
	}

	@Override
	public void run()
	{
		try
		{
			// This request overload takes no cache policy argument.
			JSONObject body = (JSONObject)AppState.getAppComponent().getConnectionUtils().request(url, null, HttpMethod.DELETE, ResponseType.JSON_OBJECT);
			notifySuccess(body);
		}
        catch (ConnectionException e) {
            Logger.error(TAG, LogCategory.OTHER, (new StringBuilder()).append("ConnectionUtilsException on url (").append(url).append("): ").append(e.getMessage()).toString());
            // Only the message text reaches the callback, not the exception itself.
            notifyFailure(e.getMessage());
        }
	}
}
