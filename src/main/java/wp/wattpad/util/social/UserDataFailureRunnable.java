/*
 * Reports onUserDataRetrievalFailed to the listener when run. It checks nothing and touches no
 * state, so the thread it runs on is chosen by whoever posts it.
 */
package wp.wattpad.util.social;

import wp.wattpad.util.social.base.SocialNetwork;

/**
 * Tells a listener that no Facebook profile could be fetched.
 */
class UserDataFailureRunnable implements Runnable {
    final FacebookHelper helper;
    final SocialNetwork.UserDataRetrievalListener listener;

    UserDataFailureRunnable(FacebookHelper helper, SocialNetwork.UserDataRetrievalListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onUserDataRetrievalFailed();
    }
}
