package wp.wattpad.util.account;

/**
 * Tells the caller of a change of email the new address.
 */
class EmailChangedRunnable implements Runnable {
    final ChangeEmailCallback owner;

    EmailChangedRunnable(ChangeEmailCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.task.callback.onEmailChanged(owner.task.email);
    }
}
