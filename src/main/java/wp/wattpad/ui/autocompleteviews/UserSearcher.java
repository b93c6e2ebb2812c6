package wp.wattpad.ui.autocompleteviews;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wp.wattpad.AppState;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.requests.ApiRequest;
import wp.wattpad.requests.BaseNetworkRequest;
import wp.wattpad.requests.FollowListNetworkRequest;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * Helper class for searching/loading users for {@link AutoCompleteMentionsListView}
 */
public class UserSearcher {

    /**
     * Used as the log tag by SearchUsersResponseHandler when a search fails.
     */
    static final String TAG = "book";

    /**
     * Splits results into primary and secondary lists; SearchUsersResponseHandler puts followed
     * users in the primary one.
     */
    public interface UsersLoadCallback {
        void onUsersLoaded(String searchTerm, List<WattpadUser> primary, List<WattpadUser> secondary);
        void onError(String searchTerm, String errorMessage);
    }

    public interface SearchCallback {
        void onResults(List<WattpadUser> data, String searchTerm, boolean shouldUpdateTerm);
        void onError(String errorMessage);
    }

    /**
     * Executes autocomplete search.
     *
     * @param restHelper   the callback to notify with the results
     * @param term         the term to search with
     */
    public static void searchUsers(final UsersLoadCallback restHelper, String term) {

        // When offline the callback is never called, with neither results nor an error.
        if (!NetworkUtils.getInstance().isConnected()) {
            return;
        }

        // SearchUsersResponseHandler fills both lists.
        final List<WattpadUser> autoCompleteListFriendsData = new ArrayList<>();
        final List<WattpadUser> autoCompleteListOthersData = new ArrayList<>();
        final String searchTerm = term;

        String url = UrlManager.getFollowingUserAutocompleteUrl();
        Map<String, String> query = new HashMap<String, String>();
        // The raw term is passed as the "term" query parameter; encoding is left to
        // UrlUtils.addQueryParams.
        query.put("term", term);
        url = UrlUtils.addQueryParams(url, query);

        ApiRequest request = new ApiRequest(url, HttpMethod.GET, null, BaseNetworkRequest.Priority.LEVEL_4, false, null,
                ResponseType.JSON_ARRAY, new SearchUsersResponseHandler(
                    autoCompleteListFriendsData, autoCompleteListOthersData, restHelper, searchTerm));
        DownloadManager.getInstance().execute(request);
    }

    /**
     * Loads the followed users through the {@link FollowListNetworkRequest}
     *
     * @param restHelper   the callback to notify with the results
     * @param nextUrl      the url to get the next page of users
     */
    public static void loadUsers(final SearchCallback restHelper, String nextUrl){

        // When offline the callback is never called, with neither results nor an error.
        if(!NetworkUtils.getInstance().isConnected()){
            return;
        }

        // Null or empty nextUrl means the first page. shouldUpdateTerm then tells the callback to
        // replace the list rather than append to it.
        final boolean shouldUpdateTerm = TextUtils.isEmpty(nextUrl);

        LoadUsersResponseHandler responseListener = new LoadUsersResponseHandler(restHelper, shouldUpdateTerm);

        final FollowListNetworkRequest followingUsersRequest;
        // The first page is addressed by username and list type; later pages by nextUrl alone.
        if(shouldUpdateTerm) { //load mentionable users when the nextUrl is empty
            String username = AppState.getAppComponent().accountManager().getLoginUserName();
            followingUsersRequest = new FollowListNetworkRequest(username, FollowListNetworkRequest.ListType.FOLLOWING,
                    BaseNetworkRequest.Priority.LEVEL_4, responseListener);
        } else { //load more users if you have a next url
            followingUsersRequest = new FollowListNetworkRequest(AppState.getAppComponent().accountManager().getLoginUserName(),
                    nextUrl, BaseNetworkRequest.Priority.LEVEL_4, responseListener);
        }

        DownloadManager.getInstance().execute(followingUsersRequest);
    }

}
