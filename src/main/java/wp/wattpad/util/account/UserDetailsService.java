/*
 * fetchUserDetails returns at once and does the GET for the username's record on a ThreadUtils
 * worker. An outcome that ends in a result or a ConnectionException is posted to the UI thread as
 * one call on the Callback.
 */
package wp.wattpad.util.account;

import org.json.JSONObject;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Fetches a user's details from the server in the background and hands them to a callback on the
 * UI thread.
 */
public class UserDetailsService {
    private static final String TAG = "UserDetailsService";

    public interface Callback {
        void onUserDetailsFetched(WattpadUser user);

        void onFailure(String message);
    }

    private final ConnectionUtils connectionUtils;

    public UserDetailsService(ConnectionUtils connectionUtils) {
        this.connectionUtils = connectionUtils;
    }

    public void fetchUserDetails(String username, Callback callback) {
        ThreadUtils.execute(() -> {
            try {
                JSONObject json = (JSONObject) connectionUtils.executeRequest(UrlManager.getUserByNameUrl(username),
                        null, HttpMethod.GET, ResponseType.JSON_OBJECT);
                // A null body is reported as onFailure with a null message, so callers cannot rely
                // on the message being set.
                if (json != null) {
                    WattpadUser user = new WattpadUser(json);
                    ThreadUtils.runOnUiThread(() -> callback.onUserDetailsFetched(user));
                    // The return keeps the failure post below from following a success.
                    return;
                }
                ThreadUtils.runOnUiThread(() -> callback.onFailure(null));
            } catch (ConnectionException e) {
                // The failure is logged here as well as handed to the callback, with the username
                // in the log line.
                Logger.warn(TAG, "fetchUserDetails", LogCategory.NETWORK, "Could not fetch " + username + ": " + e.getMessage());
                ThreadUtils.runOnUiThread(() -> callback.onFailure(e.getMessage()));
            }
        });
    }
}
