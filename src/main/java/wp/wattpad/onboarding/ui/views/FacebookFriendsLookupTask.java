/*
 * Background task that asks the server which Facebook friends have Wattpad accounts, filters the
 * reply and posts the result to FacebookFriendsUiUpdater on the UI thread. The map of Facebook
 * friends, keyed by Facebook id, supplies the ids sent in the request and the names copied onto
 * matched users. The raw users array is forwarded as well, so the updater can tell an empty reply
 * from a reply whose users were all filtered out.
 */
package wp.wattpad.onboarding.ui.views;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.social.models.Friend;
import wp.wattpad.util.threading.ThreadUtils;

class FacebookFriendsLookupTask implements Runnable {

    final FindWattpadUsersAndInviteApplicationView view;
    final Map facebookUsers;
    final String url;
    final boolean loadAll;

    FacebookFriendsLookupTask(FindWattpadUsersAndInviteApplicationView group, Map facebookUsers, String url, boolean loadAll) {
        this.view = group;
        this.facebookUsers = facebookUsers;
        this.url = url;
        this.loadAll = loadAll;
    }

    @Override
    public void run() {
        List<KeyValuePair> params = new ArrayList<>(2);
        // The map keys are the Facebook ids, and UiHelper.joinKeys joins them into one parameter.
        params.add(new KeyValuePair("facebook_ids", UiHelper.joinKeys(facebookUsers)));
        params.add(new KeyValuePair("fields", "users(username,avatar,facebookId,following)"));

        JSONObject response = null;
        try {
            // The request is a POST with form parameters; if it throws, the response stays null
            // and the code below works with the empty default array.
            response = (JSONObject) AppState.getAppComponent().getConnectionUtils().executeRequest(UrlManager.getUserContactsUrl(url), params, HttpMethod.POST, ResponseType.JSON_OBJECT);
        } catch (ConnectionException e) {
            Logger.logMethodError(FindWattpadUsersAndInviteApplicationView.LOG_TAG,
                    "convertFacebookFriendsToWattpadUsersAndUpdateCard", LogCategory.OTHER,
                    "Failed to convert Facebook friends to Wattpad users.\n" + Log.getStackTraceString(e));
        }

        final JSONArray users = JsonUtils.getJsonArrayOrDefault(response, "users", new JSONArray());

        // Keep only users not followed yet that have a username, an avatar and a Facebook id.
        final List<WattpadUser> wattpadUsers = new ArrayList<>(users.length());
        for (int i = 0; i < users.length(); i++) {
            WattpadUser user = new WattpadUser(JsonUtils.getJsonObjectOrDefault(users, i, (JSONObject) null));
            if (user.isFollowing() || TextUtils.isEmpty(user.getUsername()) || TextUtils.isEmpty(user.getAvatarUrl()) || TextUtils.isEmpty(user.getFacebookId())) {
                continue;
            }

            // The Facebook id from the reply is used to look the friend up in the map; a user
            // whose id isn't in the map is kept but gets no Facebook name.
            Friend facebookUser = (Friend) facebookUsers.get(user.getFacebookId());
            if (facebookUser != null) {
                user.setFacebookName(facebookUser.getName());
            }
            wattpadUsers.add(user);
        }

        ThreadUtils.runOnUiThread(new FacebookFriendsUiUpdater(this, wattpadUsers, users));
    }

}
