package wp.wattpad.profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wp.wattpad.models.KeyValuePair;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.exceptions.ServerSideErrorException;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Loads users for the profile screen and follows or unfollows them for the logged-in user. The
 * requests run in the background; listeners are called on the UI thread.
 */
public class UserManager {

    /** Receives a loaded user. */
    public interface UserLoadListener {
        void onUserLoaded(WattpadUser user);

        void onUserLoadFailed(String message);
    }

    /** Receives the result of a follow or unfollow request. */
    public interface FollowListener {
        void onFollowFailed(String message, int errorCode);

        void onFollowSucceeded(List<String> usernames);
    }

    private final ConnectionUtils connectionUtils;
    private final AccountManager accountManager;

    public UserManager(ConnectionUtils connectionUtils, AccountManager accountManager) {
        this.connectionUtils = connectionUtils;
        this.accountManager = accountManager;
    }

    public void fetchUser(String username, UserLoadListener listener) {
        ThreadUtils.execute(() -> {
            try {
                JSONObject json = (JSONObject) connectionUtils.request(UrlManager.getUserByNameUrl(username), null,
                        HttpMethod.GET, ResponseType.JSON_OBJECT);
                WattpadUser user = new WattpadUser(json);
                ThreadUtils.runOnUiThread(() -> listener.onUserLoaded(user));
            } catch (ConnectionException e) {
                ThreadUtils.runOnUiThread(() -> listener.onUserLoadFailed(e.getMessage()));
            }
        });
    }

    /**
     * Follows (follow true) or unfollows each of the users as the logged-in user; the listener
     * (if any) hears of the first failure, or of success with the users done.
     */
    public void updateFollowState(boolean follow, List<String> usernames, FollowListener listener) {
        String follower = accountManager.getLoginUserName();
        ThreadUtils.execute(() -> {
            List<String> done = new ArrayList<>();
            try {
                for (String username : usernames) {
                    List<KeyValuePair> params = new ArrayList<>();
                    params.add(new KeyValuePair("name", username));
                    params.add(new KeyValuePair("follower_name", follower));
                    connectionUtils.request(UrlManager.getFollowUrl(username, follower), follow ? params : null,
                            follow ? HttpMethod.POST : HttpMethod.DELETE, ResponseType.JSON_OBJECT);
                    done.add(username);
                }
                if (listener != null) {
                    ThreadUtils.runOnUiThread(() -> listener.onFollowSucceeded(done));
                }
            } catch (ConnectionException e) {
                int code = e instanceof ServerSideErrorException ? ((ServerSideErrorException) e).getServerError().getCode() : -1;
                if (listener != null) {
                    ThreadUtils.runOnUiThread(() -> listener.onFollowFailed(e.getMessage(), code));
                }
            }
        });
    }
}
