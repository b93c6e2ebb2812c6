/*
 * Turns one page of the Graph friends array into Friend objects keyed by id, keeping the array
 * order. It then posts them, with the has-more flag, to the UI thread through
 * FriendsLoadedRunnable, using the requested and fetched counts held by the callback it is given.
 */
package wp.wattpad.util.social;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.social.models.Friend;
import wp.wattpad.util.threading.ThreadUtils;

class FriendsParserRunnable implements Runnable {
    final FacebookFriendsCallback friendsCallback;
    final JSONArray friendsArray;

    FriendsParserRunnable(FacebookFriendsCallback callback, JSONArray friendsJSONArray) {
        friendsCallback = callback;
        friendsArray = friendsJSONArray;
    }

    @Override
    public void run() {
        final Map<String, Friend> newlyLoaded = new LinkedHashMap<String, Friend>();
        // With requestedCount 25 and fetchCount 26, an array of 26 gives count 25 and hasMore
        // true; an array of 10 gives count 10 and hasMore false.
        final int count = Math.min(friendsArray.length(), friendsCallback.requestedCount);
        final boolean hasMore = friendsArray.length() == friendsCallback.fetchCount;

        // load only the requested count
        for (int i = 0; i < count; i++) {
            final JSONObject friend =
                JsonUtils.getJsonObjectOrDefault(friendsArray, i, (JSONObject) null);
            final String friendId = JsonUtils.getStringOrDefault(friend, "id", (String) null);
            final String friendName =
                JsonUtils.getStringOrDefault(friend, "name", "");

            String pictureUrl = null;
            if (friendId != null) {
                // Locale.US keeps the id formatting independent of the device locale.
                pictureUrl = String.format(Locale.US,
                    "https://graph.facebook.com/%s/picture?type=square", friendId);
            }

            // Entries without an id or name are dropped, so the map may hold fewer than count
            // friends. A repeated id keeps its first position but takes the later entry's values.
            if (!TextUtils.isEmpty(friendId) && !TextUtils.isEmpty(friendName)) {
                final Friend newFriend = new Friend(friendId, friendName, pictureUrl);
                newlyLoaded.put(friendId, newFriend);
            }
        }

        ThreadUtils.runOnUiThread(new FriendsLoadedRunnable(this, newlyLoaded, hasMore));
    }
}
