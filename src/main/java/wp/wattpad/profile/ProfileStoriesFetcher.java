package wp.wattpad.profile;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.requests.BaseNetworkRequest;
import wp.wattpad.requests.FollowListNetworkRequest;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Loads the data of a user's profile that comes page by page: the user's published stories.
 * Requests run in the background; callbacks are called on the main thread. The callback types
 * of the profile's other requests (website, location, description, images, follow status) are
 * declared here for their listeners.
 */
public class ProfileStoriesFetcher {
    static final String TAG = "ProfileStoriesFetcher";

    /** Keys of the profiles and lists that the profile cache stored; the set is its own lock. */
    static final Set<String> pendingKeys = new HashSet<>();

    /** Hears that a profile item or list was stored, or why not. */
    public interface ProfileCallback {
        void onSuccess();

        void onFailure(String errorMessage);
    }

    /** Hears that a user's profile was stored, or why not. */
    public interface ProfileLoadCallback {
        void onSuccess();

        void onFailure(String errorMessage);
    }

    /** Receives a user's profile items, or the error's message. */
    public interface ListLoadCallback {
        void onListLoaded(List items);

        void onListError(String errorMessage);
    }

    /** Receives one page of stories, or the error's message. */
    public interface StoriesCallback {
        void onStoriesLoaded(List<Story> stories, String nextUrl);

        void onStoriesError(String errorMessage);
    }

    /** Receives the result of changing the user's website. */
    public interface WebsiteCallback {
        void onSuccess();

        void onFailure(String message);
    }

    /** Receives the result of changing the user's location. */
    public interface LocationCallback {
        void onSuccess();

        void onFailure(String message);
    }

    /** Hears that the user's description changed on the server, or why it did not. */
    public interface DescriptionListener {
        void onDescriptionUpdated();

        void onDescriptionError(String errorMessage);
    }

    /** Receives the result of changing the user's description. */
    public interface DescriptionCallback {
        void onSuccess();

        void onFailure(String message);
    }

    /** Receives the result of uploading the user's avatar or background image. */
    public interface ImageUploadCallback {
        void onSuccess();

        void onImageTooLarge();

        void onFailure(String message);
    }

    /** Receives, for each user asked about, whether the logged-in user follows that user. */
    public interface FollowStatusListener {
        void onFollowStatusLoaded(Map<String, Boolean> userToFollowStatus);

        void onFollowStatusError();
    }

    /** Receives the first page of the users a user follows, or the error's message. */
    public interface UsersListener {
        void onStoriesLoaded(FollowListNetworkRequest.FollowListResult users);

        void onStoriesError(String errorMessage);
    }

    final ConnectionUtils connectionUtils;
    final AccountManager accountManager;
    final LoginUtils loginUtils;

    public ProfileStoriesFetcher(ConnectionUtils connectionUtils, AccountManager accountManager, LoginUtils loginUtils) {
        this.connectionUtils = connectionUtils;
        this.accountManager = accountManager;
        this.loginUtils = loginUtils;
    }

    /**
     * Loads the page at nextUrl, or the first page of the user's published stories when nextUrl
     * is null.
     */
    public void fetchStories(String username, String nextUrl, StoriesCallback callback) {
        ThreadUtils.execute(new FetchStoriesTask(this, nextUrl, username, callback));
    }

    /**
     * Loads the first page of the users that the named user follows; the listener hears on the
     * main thread.
     */
    public void fetchFollowing(String username, UsersListener listener) {
        DownloadManager.getInstance().enqueue(new FollowListNetworkRequest(username, FollowListNetworkRequest.ListType.FOLLOWING,
                BaseNetworkRequest.Priority.LEVEL_2, new NetworkRequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        ThreadUtils.runOnUiThread(() -> listener.onStoriesLoaded((FollowListNetworkRequest.FollowListResult) result));
                    }

                    @Override
                    public void onFailure(Object error) {
                        ThreadUtils.runOnUiThread(() -> listener.onStoriesError(String.valueOf(error)));
                    }
                }));
    }

    /**
     * Asks which of the named users the logged-in user follows; the listener hears on the main
     * thread.
     */
    public void fetchFollowStatus(List<String> usernames, FollowStatusListener listener) {
        String currentUser = accountManager.getLoginUserName();
        String url = UrlUtils.addQueryParams(UrlManager.getUserFollowsUrl(currentUser), Collections.singletonMap("users", TextUtils.join(",", usernames)));
        ThreadUtils.execute(new FetchFollowingTask(this, url, listener, usernames, new HashMap<String, Boolean>(), currentUser));
    }

    /** Sends the logged-in user's new website. */
    public void updateWebsite(String website, WebsiteCallback callback) {
        ThreadUtils.execute(new UpdateWebsiteTask(this, website, accountManager.getLoginUserName(), callback));
    }

    /** Sends the logged-in user's new location; refused when no user is logged in. */
    public void updateLocation(String location, LocationCallback callback) {
        ThreadUtils.execute(new UpdateLocationTask(this, location, callback));
    }
}
