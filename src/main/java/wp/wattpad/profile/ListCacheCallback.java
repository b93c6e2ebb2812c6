/*
 * Handles a cache result the same way as CacheCallback but posts the ListCache runnables. A
 * successful write adds its key to the shared pendingKeys set and, when a ProfileCallback exists,
 * schedules ListCacheSuccessRunnable on the UI thread; String errors schedule
 * ListCacheErrorRunnable.
 */
package wp.wattpad.profile;

import wp.wattpad.callback.Callback;
import wp.wattpad.util.threading.ThreadUtils;

class ListCacheCallback implements Callback {
    final ProfileStoriesFetcher profileManager;
    final String key;
    final ProfileStoriesFetcher.ProfileCallback callback;

    ListCacheCallback(ProfileStoriesFetcher profileManager, String key, ProfileStoriesFetcher.ProfileCallback callback) {
        this.profileManager = profileManager;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        synchronized (ProfileStoriesFetcher.pendingKeys) {
            ProfileStoriesFetcher.pendingKeys.add(this.key);
        }
        if (this.callback != null) {
            ThreadUtils.runOnUiThread(new ListCacheSuccessRunnable(this));
        }
    }

    @Override
    public void onError(Object error) {
        // Non-String errors, and errors with no callback, are ignored.
        if (this.callback != null && (error instanceof String)) {
            String errorMsg = (String) error;
            ThreadUtils.runOnUiThread(new ListCacheErrorRunnable(this, errorMsg));
        }
    }
}
