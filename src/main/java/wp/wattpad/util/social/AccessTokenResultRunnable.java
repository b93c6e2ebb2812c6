package wp.wattpad.util.social;

import wp.wattpad.util.social.base.SocialNetwork;

/**
 * Hands a Facebook access token to its listener; a null token is a failure.
 */
class AccessTokenResultRunnable implements Runnable {
    final FacebookHelper helper;
    final String token;
    final SocialNetwork.TokenRetrievalListener listener;

    AccessTokenResultRunnable(FacebookHelper helper, String token, SocialNetwork.TokenRetrievalListener listener) {
        this.helper = helper;
        this.token = token;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (token != null) {
            listener.onTokenRetrieved(token);
        } else {
            listener.onTokenRetrievalFailed();
        }
    }
}
