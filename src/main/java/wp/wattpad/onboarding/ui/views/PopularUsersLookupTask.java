/*
 * Background task that fetches popular writers from the hot list endpoint and keeps those that
 * have a username and avatar and aren't followed yet. It posts them, with their hot categories, to
 * PopularUsersUiUpdater on the UI thread. The request size comes from the view's
 * popularUsersLimit, and a failed request is logged.
 */
package wp.wattpad.onboarding.ui.views;

import android.text.TextUtils;
import android.util.Log;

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
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.threading.ThreadUtils;

class PopularUsersLookupTask implements Runnable {
    final FindWattpadUsersAndInviteApplicationView view;
    final String url;

    PopularUsersLookupTask(FindWattpadUsersAndInviteApplicationView group, String url) {
        this.view = group;
        this.url = url;
    }

    @Override
    public void run() {
        JSONObject jsonobject;
        Map<String, String> params = new HashMap(2);
        params.put("fields", "users(username,avatar,numFollowers,following,hotCategory)");
        params.put("limit", String.valueOf(view.popularUsersLimit));
        // The fields and limit go as query parameters on a GET, unlike the Facebook lookup, which
        // posts its parameters.
        String requestUrl = UrlUtils.addQueryParams(UrlManager.getHotListWritersUrl(url), params);
        jsonobject = null;
        try {
            jsonobject = (JSONObject) AppState.getAppComponent().getConnectionUtils().executeRequest(requestUrl, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
        } catch (ConnectionException e) {
            Logger.logMethodError(FindWattpadUsersAndInviteApplicationView.LOG_TAG, "setWattpadPopularUsersAsync", LogCategory.OTHER, "Failed to retrieve recommended users.\n" + Log.getStackTraceString(e));
        }

        // After a failed request the response is null; when the lookup falls back to the empty
        // default array, the loop does nothing and an empty list still reaches the UI thread.
        JSONArray jsonArray = JsonUtils.getJsonArrayOrDefault(jsonobject, "users", new JSONArray());
        List users = new ArrayList(jsonArray.length());
        // Category index for each user that has one.
        Map<WattpadUser, Integer> hotCategory = new HashMap();

        int i;
        WattpadUser user;
        int popularCategory;
        for (i = 0; i < jsonArray.length(); i++) {
            // The response variable is reused for each user object, so after the loop it no longer
            // holds the response.
            jsonobject = JsonUtils.getJsonObjectOrDefault(jsonArray, i, (JSONObject) null);
            user = new WattpadUser(jsonobject);
            if (TextUtils.isEmpty(user.getUsername()) || TextUtils.isEmpty(user.getAvatarUrl()) || user.isFollowing()) {
                continue;
            }
            users.add(user);
            // A missing hotCategory reads as -1, and the user stays in the list but gets no map
            // entry; for example, a value of 3 is stored and -1 is skipped.
            popularCategory = JsonUtils.getIntOrDefault(jsonobject, "hotCategory", -1);
            if (popularCategory > -1) {
                hotCategory.put(user, popularCategory);
            }
        }
        ThreadUtils.runOnUiThread(new PopularUsersUiUpdater(this, users, hotCategory));
    }
}
