package wp.wattpad.util.account;

/**
 * Tells the caller of a password reset the address the reset email went to.
 */
class PasswordResetResultRunnable implements Runnable {
    final AccountManager.PasswordResetCallback owner;
    final String email;

    PasswordResetResultRunnable(AccountManager.PasswordResetCallback owner, String email) {
        this.owner = owner;
        this.email = email;
    }

    @Override
    public void run() {
        owner.callback.onEmailChanged(email);
    }
}
