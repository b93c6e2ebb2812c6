/*
 * Loads the logged-in Twitter user's profile and posts the outcome. On success it posts a
 * UserDataResultTask with a SocialUserData built from screen_name, name and a full-size avatar
 * URL; when no screen name is available it posts a UserDataFailureTask.
 */
package wp.wattpad.util.social.twitter;

import android.text.TextUtils;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.social.models.SocialUserData;
import wp.wattpad.util.threading.ThreadUtils;

final class UserDataRetrievalTask
    implements Runnable
{


    final TwitterNetwork owner;
    final SocialNetwork.UserDataRetrievalListener listener;

    UserDataRetrievalTask(TwitterNetwork network, SocialNetwork.UserDataRetrievalListener listener)
    {
        owner = network;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        JSONObject currentUser = owner.getCurrentUserJson();

        String username = JsonUtils.getStringOrDefault(currentUser, "screen_name", null);
        // A null user JSON from a failed or rejected request and an empty screen_name both fail
        // here, because SocialUserData is built from the screen name; name and avatar may stay
        // null.
        if (TextUtils.isEmpty(username)) {
            ThreadUtils.runOnUiThread(new UserDataFailureTask(this));
            return;
        }

        SocialUserData userData = new SocialUserData(username);
        userData.setName(JsonUtils.getStringOrDefault(currentUser, "name", null));
        userData.setAvatarUrl(owner.getFullSizeAvatarUrl(JsonUtils.getStringOrDefault(currentUser, "profile_image_url_https", null)));
        ThreadUtils.runOnUiThread(new UserDataResultTask(this, userData));
    }
}
