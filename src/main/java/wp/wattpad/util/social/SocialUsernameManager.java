package wp.wattpad.util.social;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * The social network handles that users show on their profiles, looked up by username and kept
 * for the process. Asks the server, so call it off the UI thread.
 */
public class SocialUsernameManager {
    private final ConnectionUtils connectionUtils;
    private final Map<String, String> twitterUsernames = new ConcurrentHashMap<>();

    public SocialUsernameManager(ConnectionUtils connectionUtils) {
        this.connectionUtils = connectionUtils;
    }

    /**
     * The Twitter handle of the user, or null when the user shows none or the server can't be
     * reached.
     */
    public String getTwitterUsername(String username) {
        if (TextUtils.isEmpty(username)) {
            return null;
        }
        String known = twitterUsernames.get(username);
        if (known != null) {
            return known.isEmpty() ? null : known;
        }
        try {
            JSONObject user = (JSONObject) connectionUtils.request(UrlManager.getUserByNameUrl(username), null,
                    HttpMethod.GET, ResponseType.JSON_OBJECT);
            String handle = user == null ? "" : user.optString("twitter", "");
            twitterUsernames.put(username, handle);
            return handle.isEmpty() ? null : handle;
        } catch (ConnectionException e) {
            return null;
        }
    }
}
