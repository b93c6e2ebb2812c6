package wp.wattpad.util.social.twitter;

import wp.wattpad.util.social.models.SocialUserData;

/**
 * On the UI thread: hands the user's profile to the listener.
 */
final class UserDataResultTask implements Runnable {
    final UserDataRetrievalTask owner;
    final SocialUserData userData;

    UserDataResultTask(UserDataRetrievalTask task, SocialUserData userData) {
        owner = task;
        this.userData = userData;
    }

    @Override
    public void run() {
        owner.listener.onUserDataRetrieved(userData);
    }
}
