/*
 * Trades the stored request token and the web view's verifier for a Twitter access token, then
 * saves it together with the account's screen name. It finishes by posting a LoginSuccessTask or
 * LoginFailureTask through ThreadUtils.runOnUiThread. It writes the static
 * TwitterNetwork.accessToken that every instance shares.
 */
package wp.wattpad.util.social.twitter;

import android.util.Log;

import org.scribe.exceptions.OAuthException;
import org.scribe.model.Verifier;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.threading.ThreadUtils;

final class FinalizeLoginTask
        implements Runnable
{
    final TwitterNetwork owner;
    final Verifier verifier;

    FinalizeLoginTask(TwitterNetwork network, Verifier verifier)
    {
        owner = network;
        this.verifier = verifier;
    }

    @Override
    public void run()
    {
        // Reset first, so that if the exchange throws, the token stays null and the failure branch
        // runs.
        TwitterNetwork.accessToken = null;
        try {
            TwitterNetwork.accessToken = owner.oauthService.getAccessToken(owner.requestToken, verifier);
        } catch (OAuthException ex) {
            Logger.warn(TwitterNetwork.TAG, "finalizeLogin", LogCategory.OTHER,
                    "Access token retrieval failure: " + Log.getStackTraceString(ex));
        }

        if (TwitterNetwork.accessToken == null) {
            ThreadUtils.runOnUiThread(new LoginFailureTask(this));
        } else {
            TwitterNetwork.saveToken(TwitterNetwork.accessToken);

            // The token must be set before this call, because getCurrentUserJson returns null
            // while logged out; a missing screen_name saves null, which removes the stored
            // username.
            String username = JsonUtils.getStringOrDefault(owner.getCurrentUserJson(), "screen_name", null);
            TwitterNetwork.saveUsername(username);
            ThreadUtils.runOnUiThread(new LoginSuccessTask(this));
        }
    }
}
