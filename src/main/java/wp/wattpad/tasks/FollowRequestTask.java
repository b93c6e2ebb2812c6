/*
 * Sends a PUT request to the follow-request endpoint for a pair of usernames and hands the JSON
 * response, or the error message, to the task callback. The constructor checks both names and
 * builds the URL once, and run only reuses that URL.
 */
package wp.wattpad.tasks;

import android.text.TextUtils;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

public class FollowRequestTask extends Task
{
    private static final String TAG = "narrative";

    private String url;

    /**
     * Instantiates a new follow request task
     */
    public FollowRequestTask(String username, String usernameToFollow, TaskCallback callback)
    {
        // Java requires the super call first, so the key is built before the names are checked.
        // For example, "a" and "b" give TAG + "a_b".
        super(TaskQueue.Priority.LEVEL_2, false, TAG + username + "_" + usernameToFollow, callback);

        // TextUtils.isEmpty is true for null and for "", so if either name is missing the
        // constructor throws.
        if(TextUtils.isEmpty(username) || TextUtils.isEmpty(usernameToFollow))
        {
            throw new IllegalArgumentException("username must be non-empty and non-null");
        }

        this.url = UrlManager.getFollowRequestUrl(username, usernameToFollow);
    }

    @Override
    public void run()
    {
        try
        {
            // No request parameters are sent. The cast relies on JSON_OBJECT making the client
            // return a JSONObject.
            JSONObject jsonResult = (JSONObject) AppState.getAppComponent().getConnectionClient().request(url, null, HttpMethod.PUT, ResponseType.JSON_OBJECT);
            notifySuccess(jsonResult);
        }
        catch(ConnectionUtilsException e)
        {
            Logger.warn(TAG, LogCategory.OTHER, "ConnectionUtilsException on url (" + url + "): " + e.getMessage());
            // Only ConnectionUtilsException is caught here, so any other runtime exception escapes
            // run without a callback.
            notifyFailure(e.getMessage());
        }
    }

}
