/*
 * Delivers the outcome of an authorization-URL lookup to the owning task's callback. It calls the
 * failure callback when the URL is null or empty, and the success callback otherwise.
 */
package wp.wattpad.util.social.tumblr;

import android.text.TextUtils;

final class AuthUrlResultTask
    implements Runnable
{
    final AuthUrlRetrievalTask owner;
    final String url;

    AuthUrlResultTask(AuthUrlRetrievalTask task, String authUrl)
    {
        owner = task;
        url = authUrl;
    }

    @Override
    public void run()
    {
        if (TextUtils.isEmpty(url))
        {
            owner.callback.onAuthUrlRetrievalFailed();
            return;
        } else
        {
            owner.callback.onAuthUrlRetrieved(url);
            return;
        }
    }
}
