/*
 * Receives the result of a cache write for one profile key. On success it adds the key to the
 * fetcher's shared pendingKeys set and, when a ProfileCallback was given, posts
 * CacheSuccessRunnable to the UI thread; String errors are posted as CacheErrorRunnable.
 */
package wp.wattpad.profile;

import wp.wattpad.callback.Callback;
import wp.wattpad.util.threading.ThreadUtils;

class CacheCallback implements Callback {
    final ProfileStoriesFetcher profileManager;
    final String key;
    final ProfileStoriesFetcher.ProfileCallback callback;

    CacheCallback(ProfileStoriesFetcher profileManager, String key, ProfileStoriesFetcher.ProfileCallback callback) {
        this.profileManager = profileManager;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        // The set itself is the lock, and ListCacheCallback and ProfileCacheCallback lock the same
        // set before they write to it.
        synchronized (ProfileStoriesFetcher.pendingKeys) {
            ProfileStoriesFetcher.pendingKeys.add(this.key);
        }
        if (this.callback != null) {
            ThreadUtils.runOnUiThread(new CacheSuccessRunnable(this));
        }
    }

    @Override
    public void onError(Object error) {
        // Errors of any other type, and any error with no callback, are dropped without notice.
        if (this.callback != null && (error instanceof String)) {
            String errorMsg = (String) error;
            ThreadUtils.runOnUiThread(new CacheErrorRunnable(this, errorMsg));
        }
    }
}
