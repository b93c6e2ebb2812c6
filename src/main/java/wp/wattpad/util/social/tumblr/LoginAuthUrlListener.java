/*
 * Receives the result of the authorization-URL lookup for one login attempt. On success it opens
 * OAuthWebViewActivity on that URL for a result; on failure it shows a connection-error snackbar
 * and reports login failure to the listener.
 */
package wp.wattpad.util.social.tumblr;

import android.content.Intent;

import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.social.OAuthWebViewActivity;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wpbeta.R;

final class LoginAuthUrlListener implements SocialNetwork.AuthUrlRetrievalListener
{
    final int requestCode;
    final SocialNetwork.LoginListener loginListener;
    final TumblrNetwork owner;

    LoginAuthUrlListener(TumblrNetwork owner, SocialNetwork.LoginListener loginListener, int callbackCode)
    {
        this.owner = owner;
        this.loginListener = loginListener;
        requestCode = callbackCode;
    }

    @Override
    public void onAuthUrlRetrieved(String authUrl)
    {
        // The listener and code are copied onto the network only now, just before the web view
        // starts, so that onActivityResult matches this request code and reports to this listener.
        owner.loginListener = loginListener;
        owner.requestCode = requestCode;
        Intent authIntent = new Intent(owner.getActivity(), OAuthWebViewActivity.class);
        authIntent.putExtra("url", authUrl);
        authIntent.putExtra("network_type", "tumblr_request");
        owner.getActivity().startActivityForResult(authIntent, requestCode);
    }

    @Override
    public void onAuthUrlRetrievalFailed()
    {
        SnackbarUtils.showSnackbar(owner.getActivity().findViewById(android.R.id.content), R.string.connectionerror);
        loginListener.onLoginFailure();
    }
}
