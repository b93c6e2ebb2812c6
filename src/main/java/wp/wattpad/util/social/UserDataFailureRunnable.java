package wp.wattpad.util.social;

import wp.wattpad.util.social.base.SocialHelper;

/**
 * Tells a listener that no Facebook profile could be fetched.
 */
class UserDataFailureRunnable implements Runnable {
    final FacebookHelper helper;
    final SocialHelper.UserDataListener listener;

    UserDataFailureRunnable(FacebookHelper helper, SocialHelper.UserDataListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onUserDataRetrievalFailure();
    }
}
