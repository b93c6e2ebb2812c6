/*
 * Receives the result of a following-list request and hands it to the UI thread. On success it
 * casts the result, takes the users and the next-page URL, and posts a success runnable. On
 * failure it posts a failure runnable, but only when an error text is present. The callback and
 * the isEmptyTerm flag are kept on this handler so those runnables can reach them.
 */
package wp.wattpad.ui.autocompleteviews;

import java.util.List;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.requests.FollowListNetworkRequest;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.threading.ThreadUtils;

final class LoadUsersResponseHandler implements NetworkRequestCallback {
    final UserSearcher.SearchCallback callback;
    final boolean isEmptyTerm;

    LoadUsersResponseHandler(UserSearcher.SearchCallback callback, boolean isEmptyTerm) {
        this.callback = callback;
        this.isEmptyTerm = isEmptyTerm;
    }

    @Override
    public void onSuccess(Object object) {
        // The response must be a FollowListNetworkRequest.FollowListResult.
        final FollowListNetworkRequest.FollowListResult response = (FollowListNetworkRequest.FollowListResult) object;

        final List<WattpadUser> users = response.getUsers();
        final String nextUrl = response.getNextUrl();


        ThreadUtils.runOnUiThread(new LoadUsersSuccessRunnable(this, users, nextUrl));
    }

    @Override
    public void onFailure(Object object) {
        String errorDescription = (String) object;
        // A null error text is dropped here, so the search callback gets no onError call in that
        // case.
        if (errorDescription != null) {
            ThreadUtils.runOnUiThread(new LoadUsersFailureRunnable(this, errorDescription));
        }
    }

}
