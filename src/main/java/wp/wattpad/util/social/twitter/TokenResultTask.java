package wp.wattpad.util.social.twitter;

import wp.wattpad.util.social.base.SocialNetwork;

/**
 * On the UI thread: hands the saved credentials ("token:secret") to the listener, or a failure
 * when the user is not logged in.
 */
final class TokenResultTask implements Runnable {
    final TwitterNetwork owner;
    final SocialNetwork.TokenRetrievalListener listener;

    TokenResultTask(TwitterNetwork network, SocialNetwork.TokenRetrievalListener listener) {
        owner = network;
        this.listener = listener;
    }

    @Override
    public void run() {
        String credentials = owner.getCredentials();
        if (credentials == null) {
            listener.onTokenRetrievalFailed();
        } else {
            listener.onTokenRetrieved(credentials);
        }
    }
}
