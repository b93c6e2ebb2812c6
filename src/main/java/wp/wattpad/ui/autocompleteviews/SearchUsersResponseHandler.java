/*
 * Sorts the JSON array from a user autocomplete request into two caller-owned lists, filled in
 * place: users this account follows and everyone else. It then posts a success runnable to the UI
 * thread. That runnable reads the lists, callback and term through this handler. Failures are
 * logged and posted as a failure runnable.
 */
package wp.wattpad.ui.autocompleteviews;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

final class SearchUsersResponseHandler implements NetworkRequestCallback {
    final List primaryUsers;
    final List otherUsers;
    final UserSearcher.UsersLoadCallback callback;
    final String term;

    SearchUsersResponseHandler(List primaryUsers, List otherUsers, UserSearcher.UsersLoadCallback callback, String term) {
        this.primaryUsers = primaryUsers;
        this.otherUsers = otherUsers;
        this.callback = callback;
        this.term = term;
    }

    @Override
    public void onSuccess(Object object) {
        JSONArray response = (JSONArray) object;


        // A null array ends here with no runnable posted, so the callback hears neither success
        // nor failure.
        if (response == null) {
            return;
        }
        final JSONArray finalResponse = response;
        for (int i = 0; i < finalResponse.length(); i++) {
            // Entries that are not JSON objects come back as null and are skipped, so one bad
            // entry does not fail the whole response.
            final JSONObject user = JsonUtils.getJsonObjectOrDefault(finalResponse, i, (JSONObject) null);
            if (user != null) {
                final WattpadUser u = new WattpadUser(user);
                // Followed users go to primaryUsers and all others to otherUsers, keeping response
                // order within each list.
                if (u.isFollowing()) {
                    primaryUsers.add(u);
                } else {
                    otherUsers.add(u);
                }
            }
        }
        ThreadUtils.runOnUiThread(new SearchUsersSuccessRunnable(this));
    }

    @Override
    public void onFailure(Object object) {
        // The failure object is expected to be an Exception. Its text is logged under
        // UserSearcher's tag before the failure is posted.
        Exception error = (Exception) object;
        Logger.error(UserSearcher.TAG, LogCategory.OTHER, "searchAutoCompleteUsers exception: " + error.toString());
        ThreadUtils.runOnUiThread(new SearchUsersFailureRunnable(this, error));
    }

}
