package wp.wattpad.util.social.tumblr;

/**
 * On the UI thread: tells the pending login listener that the access token was saved.
 */
final class LoginSuccessTask implements Runnable {
    final FinalizeLoginTask owner;

    LoginSuccessTask(FinalizeLoginTask task) {
        owner = task;
    }

    @Override
    public void run() {
        owner.owner.loginListener.onLoginSuccess();
    }
}
