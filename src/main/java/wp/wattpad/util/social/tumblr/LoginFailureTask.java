package wp.wattpad.util.social.tumblr;

/**
 * On the UI thread: tells the pending login listener that no access token was given.
 */
final class LoginFailureTask implements Runnable {
    final FinalizeLoginTask owner;

    LoginFailureTask(FinalizeLoginTask task) {
        owner = task;
    }

    @Override
    public void run() {
        owner.owner.loginListener.onLoginFailure();
    }
}
