/*
 * Handles the result of caching a loaded profile. On success it marks as pending in the shared set
 * both the profile's key and, when someone is logged in, the login username. It then posts
 * ProfileCacheSuccessRunnable if a ProfileLoadCallback was given; String errors go to
 * ProfileCacheErrorRunnable.
 */
package wp.wattpad.profile;

import wp.wattpad.callback.Callback;
import wp.wattpad.util.threading.ThreadUtils;

class ProfileCacheCallback implements Callback {
    final ProfileStoriesFetcher profileManager;
    final String key;
    final ProfileStoriesFetcher.ProfileLoadCallback callback;

    ProfileCacheCallback(ProfileStoriesFetcher profileManager, String key, ProfileStoriesFetcher.ProfileLoadCallback callback) {
        this.profileManager = profileManager;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        synchronized (ProfileStoriesFetcher.pendingKeys) {
            ProfileStoriesFetcher.pendingKeys.add(this.key);
            // The username is read and added while the lock is held, so other writers that lock
            // the set see both keys added together.
            String username = this.profileManager.accountManager.getLoginUserName();
            if (username != null) {
                ProfileStoriesFetcher.pendingKeys.add(username);
            }
        }
        if (this.callback != null) {
            ThreadUtils.runOnUiThread(new ProfileCacheSuccessRunnable(this));
        }
    }

    @Override
    public void onError(Object error) {
        if (this.callback != null && (error instanceof String)) {
            String errorMsg = (String) error;
            ThreadUtils.runOnUiThread(new ProfileCacheErrorRunnable(this, errorMsg));
        }
    }
}
