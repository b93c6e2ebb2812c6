/*
 * Delivers a loaded list of profile items to a ListLoadCallback by posting
 * ProfileListLoadedRunnable on the UI thread, and sends String errors as ProfileListErrorRunnable.
 * userId is stored alongside the callback.
 */
package wp.wattpad.profile;

import java.util.List;

import wp.wattpad.callback.Callback;
import wp.wattpad.util.threading.ThreadUtils;

class ProfileListCallback implements Callback {
    final ProfileStoriesFetcher profileManager;
    final ProfileStoriesFetcher.ListLoadCallback callback;
    final String userId;

    ProfileListCallback(ProfileStoriesFetcher profileManager, ProfileStoriesFetcher.ListLoadCallback callback, String userId) {
        this.profileManager = profileManager;
        this.callback = callback;
        this.userId = userId;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast runs before the callback check, so a result that is not a List throws
        // ClassCastException even when no callback is set; a null result passes through.
        List profileItems = (List) result;
        if (this.callback != null) {
            ThreadUtils.runOnUiThread(new ProfileListLoadedRunnable(this, profileItems));
        }
    }

    @Override
    public void onError(Object error) {
        if (this.callback != null && (error instanceof String)) {
            String errorMsg = (String) error;
            ThreadUtils.runOnUiThread(new ProfileListErrorRunnable(this, errorMsg));
        }
    }
}
