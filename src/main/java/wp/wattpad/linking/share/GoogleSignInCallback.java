/*
 * Continues a Google share after sign-in. The text, URL and image are built on a background
 * thread. Then, on the UI thread, the manager's tertiary handler is asked to share them. That
 * handler's listener tracks the share and reports true on completion, or reports false on failure.
 * A failed sign-in reports false at once.
 */
package wp.wattpad.linking.share;

import android.net.Uri;

import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * After the Google sign-in, builds the post off the UI thread and opens Google's share screen.
 */
class GoogleSignInCallback implements SocialNetwork.LoginListener {
    final GoogleSignInTask task;

    GoogleSignInCallback(GoogleSignInTask task) {
        this.task = task;
    }

    @Override
    public void onLoginSuccess() {
        ThreadUtils.execute(() -> {
            String text = task.shareable.getShareText(task.action, ShareMedium.GOOGLE_PLUS, task.campaign);
            String url = task.shareable.getShareUrl(task.action, ShareMedium.GOOGLE_PLUS, task.campaign);
            Uri image = task.shareable.getShareImageUri(task.context, task.action, ShareMedium.GOOGLE_PLUS);
            ThreadUtils.runOnUiThread(() -> {
                // The handler is read under the manager's lock, because RunPendingShareTask sets
                // it to null under the same lock. Holding the lock keeps it from being cleared
                // between the null check and the share call.
                synchronized (task.manager.lock) {
                    // With no handler left, the share is reported as failed instead of being
                    // launched.
                    if (task.manager.tertiaryResultHandler == null) {
                        task.listener.onShareComplete(false, ShareMedium.GOOGLE_PLUS);
                        return;
                    }
                    task.manager.tertiaryResultHandler.share(52, new SocialNetwork.ShareListener() {
                        @Override
                        public void onShareComplete() {
                            ShareUtils.trackShare(task.shareable, task.action, ShareMedium.GOOGLE_PLUS);
                            task.listener.onShareComplete(true, ShareMedium.GOOGLE_PLUS);
                        }

                        @Override
                        public void onShareFailed() {
                            task.listener.onShareComplete(false, ShareMedium.GOOGLE_PLUS);
                        }
                    }, "VIEW", text, url, image);
                }
            });
        });
    }

    @Override
    public void onLoginFailure() {
        task.listener.onShareComplete(false, ShareMedium.GOOGLE_PLUS);
    }
}
