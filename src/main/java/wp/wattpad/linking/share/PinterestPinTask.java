/*
 * Runs on the UI thread after PinterestPrepareTask and pins the prepared content through the app's
 * Pinterest manager, using the manager's attached activity. On a successful pin it shows a toast
 * and records the share, and in every case it reports the boolean outcome to the prepare task's
 * listener.
 */
package wp.wattpad.linking.share;

import android.net.Uri;

import wp.wattpad.AppState;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

class PinterestPinTask implements Runnable {
    final Uri imageUri;
    final String shareUrl;
    final String shareText;
    final String imageUrl;
    final PinterestPrepareTask prepareTask;

    PinterestPinTask(PinterestPrepareTask pinterestPrepareTask, Uri uri, String shareUrl, String shareText, String imageUrl) {
        this.prepareTask = pinterestPrepareTask;
        this.imageUri = uri;
        this.shareUrl = shareUrl;
        this.shareText = shareText;
        this.imageUrl = imageUrl;
    }

    public void run() {
        // Starts false so every path that skips the pin call reports failure.
        boolean pinned = false;
        // The lock covers the activity check, the pin call, the toast and the tracking, so the
        // activity is read under one hold of the lock.
        synchronized (this.prepareTask.manager.lock) {
            if (this.prepareTask.manager.activity != null) {
                // The toast and tracking run only when the pin call returns true; the listener
                // below gets the same result (false when no activity was attached).
                pinned = this.imageUri != null ? AppState.getAppComponent().pinterestManager().shareImageUri(this.prepareTask.manager.activity, this.shareUrl, this.imageUri, this.shareText) : AppState.getAppComponent().pinterestManager().shareImageUrl(this.prepareTask.manager.activity, this.shareUrl, this.imageUrl, this.shareText);
                if (pinned) {
                    if (this.prepareTask.manager.activity != null) {
                        ToastUtils.showToast(AppState.getContext().getString(R.string.share_successful));
                    }
                    // Tracked with the prepare task's shareable and action under the Pinterest
                    // medium.
                    ShareUtils.trackShare(this.prepareTask.shareable, this.prepareTask.action, ShareMedium.PINTEREST);
                }
            }
        }
        // The listener is called after the lock is released.
        this.prepareTask.listener.onShareComplete(pinned, ShareMedium.PINTEREST);
    }
}
