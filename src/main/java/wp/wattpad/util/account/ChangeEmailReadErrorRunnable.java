package wp.wattpad.util.account;

import wp.wpbeta.R;

/**
 * Tells the caller of a change of email that the server's answer could not be read.
 */
class ChangeEmailReadErrorRunnable implements Runnable {
    final ChangeEmailCallback owner;

    ChangeEmailReadErrorRunnable(ChangeEmailCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.task.callback.onError(owner.task.context.getString(R.string.change_email_failed));
    }
}
