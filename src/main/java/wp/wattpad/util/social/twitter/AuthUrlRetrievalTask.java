package wp.wattpad.util.social.twitter;

import android.util.Log;

import wp.wattpad.util.EventLogger;
import wp.wattpad.util.log.LogCategory;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.AppExecutors;

final class AuthUrlRetrievalTask
        implements Runnable
{
    final TwitterNetwork owner;
    final SocialNetwork.AuthUrlRetrievalListener callback;

    AuthUrlRetrievalTask(TwitterNetwork network, SocialNetwork.AuthUrlRetrievalListener listener)
    {
        owner = network;
        callback = listener;
    }

    @Override
    public void run()
    {
        owner.requestToken = null;
        String authUrl = null;

        try {
            owner.requestToken = owner.oauthService.a();
            authUrl = owner.oauthService.a(owner.requestToken);
        } catch (org.c.b.anecdote ex) {
            EventLogger.warn(TwitterNetwork.TAG, "getAuthorizationUrlAsync", LogCategory.OTHER,
                    "Request token retrieval failure: " + Log.getStackTraceString(ex));
        }
        AppExecutors.runOnUiThread(new AuthUrlResultTask(this, authUrl));
    }
}
