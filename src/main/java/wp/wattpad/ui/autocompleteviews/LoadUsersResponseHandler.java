package wp.wattpad.ui.autocompleteviews;

import java.util.List;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.requests.FollowUsersRequest;
import wp.wattpad.requests.RequestListener;
import wp.wattpad.util.threading.ThreadUtils;

final class LoadUsersResponseHandler implements RequestListener {
    final UserSearcher.SearchCallback callback;
    /**
     * Mirrors shouldUpdateTerm from loadUsers and is true for a first-page load.
     */
    final boolean isEmptyTerm;

    LoadUsersResponseHandler(UserSearcher.SearchCallback callback, boolean isEmptyTerm) {
        this.callback = callback;
        this.isEmptyTerm = isEmptyTerm;
    }

    @Override
    public void onResponse(Object object) {
        // The response must be a FollowUsersRequest.Result.
        final FollowUsersRequest.Result response = (FollowUsersRequest.Result) object;

        final List<WattpadUser> users = response.getUsers();
        final String nextUrl = response.getNextUrl();


        ThreadUtils.runOnUiThread(new LoadUsersSuccessRunnable(this, users, nextUrl));
    }

    @Override
    public void onFailure(Object object) {
        String errorDescription = (String) object;
        // A null description is dropped, so the callback hears nothing on that failure.
        if (errorDescription != null) {
            ThreadUtils.runOnUiThread(new LoadUsersFailureRunnable(this, errorDescription));
        }
    }

}
