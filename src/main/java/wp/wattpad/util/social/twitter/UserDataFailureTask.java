package wp.wattpad.util.social.twitter;

/**
 * On the UI thread: the user's profile could not be read.
 */
final class UserDataFailureTask implements Runnable {
    final UserDataRetrievalTask owner;

    UserDataFailureTask(UserDataRetrievalTask task) {
        owner = task;
    }

    @Override
    public void run() {
        owner.listener.onUserDataRetrievalFailed();
    }
}
