/*
 * Collects every follower of a user by requesting one page, reading its "users" array into
 * WattpadUser objects and then following the page's nextUrl until none is given. The constructor
 * builds the first-page URL with a fields filter and optional offset and limit. run then reuses
 * the url field as its paging cursor, so once the loop ends the field holds null or "". The whole
 * list is delivered in one success call, and a connection error on any page discards what was
 * gathered and reports only the failure.
 */
package wp.wattpad.tasks;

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
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

public class FollowerListTask extends Task
{
    private static final String TAG = "myth";
    private String url;

    /**
     * Instantiates a new follower list task
     */
    public FollowerListTask(String username, TaskCallback callback)
    {
        // Passing -1 for offset and count leaves out both paging parameters, so the first request
        // starts wherever the server's default puts it.
        this(username, -1, -1, TaskQueue.Priority.LEVEL_2, callback);
    }

    public FollowerListTask(String username, int offset, int count, int priority, TaskCallback callback)
    {
        super(priority, false, TAG + username, callback);

        if(TextUtils.isEmpty(username))
        {
            throw new IllegalArgumentException("username must be non-empty and non-null");
        }

        this.url = UrlManager.getFollowerRequestsUrl(username);
        Map<String,String> paramsMap = new HashMap<String, String>();
        // nextUrl has to stay in the field list, because run stops paging when it is missing.
        paramsMap.put("fields", "users(username,name,description,avatar,backgroundUrl,follower,following),nextUrl");
        // Both values must be non-negative. Offset 20 with count 10 adds offset=20&limit=10. If
        // either one is negative, both are left out. A count of 0 is still sent as limit=0.
        if(offset >= 0 && count >= 0)
        {
            paramsMap.put("offset", String.valueOf(offset));
            paramsMap.put("limit", String.valueOf(count));
        }

        url = UrlUtils.addQueryParams(url, paramsMap);
    }

    @Override
    public void run()
    {
        try
        {
            List<WattpadUser> followerList = new ArrayList<WattpadUser>();
            // The loop goes on until a response gives no nextUrl or an empty one.
            while(!TextUtils.isEmpty(url))
            {
                JSONObject jsonResult = (JSONObject) AppState.getAppComponent().getConnectionClient().request(url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
                // If a page has no "users" array it yields null. That page adds nothing, but
                // paging still goes on.
                JSONArray userArray = JsonUtils.getJsonArrayOrDefault(jsonResult, "users", null);

                if(userArray != null)
                {
                    for(int i = 0; i < userArray.length(); i++)
                    {
                        // Entries that are not JSON objects come back as null and are skipped.
                        JSONObject userJson = JsonUtils.getJsonObjectOrDefault(userArray, i, null);
                        if(userJson != null)
                        {
                            WattpadUser user = new WattpadUser(userJson);
                            followerList.add(user);
                        }
                    }
                }

                // Clearing url first makes a null response end the loop instead of requesting the
                // same page again.
                url = null;
                if(jsonResult != null)
                {
                    url = jsonResult.optString("nextUrl", null);
                }
            }

            notifySuccess(followerList);
        }
        catch(ConnectionUtilsException e)
        {
            // url here is the page that failed, not the first page.
            Logger.warn(TAG, LogCategory.OTHER, "ConnectionUtilsException on url (" + url + "): " + e.getMessage());
            notifyFailure(e.getMessage());
        }
    }

}
