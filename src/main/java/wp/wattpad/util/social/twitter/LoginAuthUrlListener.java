/*
 * Handles the authorization-URL result for a Twitter login. On success it records the listener and
 * request code on the network and launches OAuthWebViewActivity for a result; on failure it shows
 * a connection-error snackbar and reports login failure.
 */
package wp.wattpad.util.social.twitter;

import android.content.Intent;

import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.social.OAuthWebViewActivity;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wpbeta.R;

final class LoginAuthUrlListener implements SocialNetwork.AuthUrlRetrievalListener
{
    final int requestCode;
    final SocialNetwork.LoginListener loginListener;
    final TwitterNetwork owner;

    LoginAuthUrlListener(TwitterNetwork network, SocialNetwork.LoginListener listener, int loginRequestCode)
    {
        owner = network;
        loginListener = listener;
        requestCode = loginRequestCode;
    }

    @Override
    public void onAuthUrlRetrieved(String authUrl)
    {
        owner.loginListener = loginListener;
        owner.requestCode = requestCode;

        Intent intent = new Intent(owner.getActivity(), OAuthWebViewActivity.class);
        intent.putExtra("url", authUrl);
        intent.putExtra("network_type", "twitter_request");
        // The result comes back through TwitterNetwork.onActivityResult, which matches it by the
        // request code stored just above.
        owner.getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void onAuthUrlRetrievalFailed() {
        SnackbarUtils.showSnackbar(owner.getActivity().findViewById(android.R.id.content), R.string.connectionerror);
        loginListener.onLoginFailure();
    }
}
