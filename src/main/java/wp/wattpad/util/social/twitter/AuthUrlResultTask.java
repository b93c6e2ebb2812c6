package wp.wattpad.util.social.twitter;

import android.text.TextUtils;

/**
 * On the UI thread: hands the authorization URL to the callback, or a failure when there is none.
 */
final class AuthUrlResultTask implements Runnable {
    final AuthUrlRetrievalTask owner;
    final String url;

    AuthUrlResultTask(AuthUrlRetrievalTask task, String url) {
        owner = task;
        this.url = url;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(url)) {
            owner.callback.onAuthUrlRetrievalFailed();
        } else {
            owner.callback.onAuthUrlRetrieved(url);
        }
    }
}
