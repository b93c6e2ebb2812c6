package wp.wattpad.util.social;

import wp.wattpad.util.social.base.SocialHelper;

/**
 * Hands a Facebook access token to its listener; a null token is a failure.
 */
class AccessTokenResultRunnable implements Runnable {
    final FacebookHelper helper;
    final String token;
    final SocialHelper.TokenListener listener;

    AccessTokenResultRunnable(FacebookHelper helper, String token, SocialHelper.TokenListener listener) {
        this.helper = helper;
        this.token = token;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (token != null) {
            listener.onTokenRetrievalSuccess(token);
        } else {
            listener.onTokenRetrievalFailure();
        }
    }
}
