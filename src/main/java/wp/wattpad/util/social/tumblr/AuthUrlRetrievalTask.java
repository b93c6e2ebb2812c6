/*
 * Fetches a Tumblr OAuth request token in the background, stores it on the network object and
 * builds the authorization address from it. The address is then posted to the UI thread through
 * AuthUrlResultTask.
 */
package wp.wattpad.util.social.tumblr;

import android.util.Log;

import org.scribe.exceptions.OAuthException;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.threading.ThreadUtils;

final class AuthUrlRetrievalTask
        implements Runnable
{
    final TumblrNetwork owner;
    final SocialNetwork.AuthUrlRetrievalListener callback;

    AuthUrlRetrievalTask(TumblrNetwork network, SocialNetwork.AuthUrlRetrievalListener listener)
    {
        owner = network;
        callback = listener;
    }

    @Override
    public void run()
    {
        // Cleared first so that a failed fetch leaves null rather than an earlier request's token.
        owner.requestToken = null;
        String authUrl = null;

        try {
            owner.requestToken = owner.oauthService.getRequestToken();
            authUrl = owner.oauthService.getAuthorizationUrl(owner.requestToken);
        } catch (OAuthException ex) {
            Logger.warn(TumblrNetwork.TAG, "getAuthorizationUrlAsync", LogCategory.OTHER,
                    "Request token retrieval failure: " + Log.getStackTraceString(ex));
        }
        // Posted on failure too, with a null address.
        ThreadUtils.runOnUiThread(new AuthUrlResultTask(this, authUrl));
    }
}
