/*
 * Runs one request for follow status and records, for each listed name, whether the response marks
 * that name as followed. Results go into the caller's followingMap in place. One of three
 * runnables is then posted to the UI thread: loaded, empty when the response has no follows
 * object, or error on a connection failure. Each runnable receives this task, so it reads the same
 * map and callback.
 */
package wp.wattpad.profile;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.threading.ThreadUtils;

class FetchFollowingTask implements Runnable {
    final ProfileStoriesFetcher profileManager;
    final String userId;
    final ProfileStoriesFetcher.FollowStatusListener callback;
    final List userNames;
    final Map followingMap;
    final String currentUser;

    FetchFollowingTask(ProfileStoriesFetcher profileManager, String userId, ProfileStoriesFetcher.FollowStatusListener callback, List userNames, Map followingMap, String currentUser) {
        this.profileManager = profileManager;
        this.userId = userId;
        this.callback = callback;
        this.userNames = userNames;
        this.followingMap = followingMap;
        this.currentUser = currentUser;
    }

    @Override
    public void run() {
        try {
            // userId is passed as the request's address argument, the position where the other
            // tasks pass a URL.
            JSONObject json = (JSONObject) this.profileManager.connectionUtils.request(this.userId, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
            JSONObject follows = JsonUtils.getJsonObjectOrDefault(json, "follows", (JSONObject) null);
            if (follows == null) {
                ThreadUtils.runOnUiThread(new FollowingEmptyRunnable(this));
                return;
            }
            // Each entry must be a String, or the loop throws ClassCastException. Empty names are
            // skipped, and a name missing from follows is stored as false: names [a, b] with
            // follows {a: true} give {a=true, b=false}.
            for (String name : (List<String>) this.userNames) {
                if (!TextUtils.isEmpty(name)) {
                    this.followingMap.put(name, JsonUtils.getBooleanOrDefault(follows, name, false));
                }
            }
            ThreadUtils.runOnUiThread(new FollowingLoadedRunnable(this));
        } catch (ConnectionException e) {
            // The log names the current user, not the requested address.
            Logger.error(ProfileStoriesFetcher.TAG, LogCategory.NETWORK, "ConnectionUtilsException occurred when trying to fetch whether user " + this.currentUser + " is following a list of users.", e, false);
            ThreadUtils.runOnUiThread(new FollowingErrorRunnable(this));
        }
    }
}
