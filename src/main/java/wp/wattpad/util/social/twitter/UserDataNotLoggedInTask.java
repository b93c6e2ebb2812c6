/*
 * Reports a user-data request as failed to its listener without any network call; the network
 * reference is kept but run never uses it.
 */
package wp.wattpad.util.social.twitter;

import wp.wattpad.util.social.base.SocialNetwork;

/**
 * On the UI thread: no user data without a login.
 */
final class UserDataNotLoggedInTask implements Runnable {
    final TwitterNetwork owner;
    final SocialNetwork.UserDataRetrievalListener listener;

    UserDataNotLoggedInTask(TwitterNetwork network, SocialNetwork.UserDataRetrievalListener listener) {
        owner = network;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onUserDataRetrievalFailed();
    }
}
