package wp.wattpad.util.social;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Receives one page of the user's Facebook friends. The page is parsed off the UI thread; a
 * failed request reports onError.
 */
class FacebookFriendsCallback implements GraphRequest.GraphJSONArrayCallback {
    final FacebookHelper helper;
    final FacebookHelper.FriendsListener listener;
    /**
     * How many friends the caller asked for, and how many were fetched (one more, to learn
     * whether more remain).
     */
    final int requestedCount;
    final int fetchCount;

    FacebookFriendsCallback(FacebookHelper helper, FacebookHelper.FriendsListener listener, int requestedCount, int fetchCount) {
        this.helper = helper;
        this.listener = listener;
        this.requestedCount = requestedCount;
        this.fetchCount = fetchCount;
    }

    @Override
    public void onCompleted(JSONArray friends, GraphResponse response) {
        if (response.getError() != null || friends == null) {
            Logger.warn(FacebookHelper.TAG, "fetchFriends", LogCategory.OTHER, "Could not load Facebook friends: " + response.getError());
            listener.onError();
            return;
        }
        ThreadUtils.execute(new FriendsParserRunnable(this, friends));
    }
}
