/*
 * Exchanges the stored request token and the login web view's verifier for an access token, then
 * saves the token and the account name. It finishes by posting a LoginSuccessTask or
 * LoginFailureTask through ThreadUtils.runOnUiThread. It writes the static
 * TumblrNetwork.accessToken, which every TumblrNetwork instance reads.
 */
package wp.wattpad.util.social.tumblr;

import android.util.Log;

import org.scribe.model.Verifier;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.threading.ThreadUtils;

final class FinalizeLoginTask
    implements Runnable
{
    final TumblrNetwork owner;
    final Verifier verifier;

    FinalizeLoginTask(TumblrNetwork owner, Verifier verifier)
    {
        this.owner = owner;
        this.verifier = verifier;
    }

    @Override
    public void run()
    {
        // Cleared first, so a failed exchange leaves isLoggedIn false rather than keeping an
        // earlier token.
        TumblrNetwork.accessToken = null;
        try {
            TumblrNetwork.accessToken = owner.oauthService.getAccessToken(owner.requestToken, verifier);
        } catch (Exception ex) {
            Logger.warn(TumblrNetwork.TAG, "finalizeLogin", LogCategory.OTHER,
                    "Access token retrieval failure: " + Log.getStackTraceString(ex));
        }

        if (TumblrNetwork.accessToken == null) {
            ThreadUtils.runOnUiThread(new LoginFailureTask(this));
        } else {
            TumblrNetwork.saveToken(TumblrNetwork.accessToken);
            // The token must already be set here, because getCurrentUserJson returns null while
            // logged out; a missing user or name saves null, which removes the stored username.
            String username = JsonUtils.getStringOrDefault(owner.getCurrentUserJson(), "name", null);
            TumblrNetwork.saveUsername(username);
            ThreadUtils.runOnUiThread(new LoginSuccessTask(this));
        }
    }
}
