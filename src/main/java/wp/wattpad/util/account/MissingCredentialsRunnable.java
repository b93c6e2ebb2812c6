package wp.wattpad.util.account;

import wp.wpbeta.R;

/**
 * Tells the caller of a change of email that the email or the password was missing.
 */
class MissingCredentialsRunnable implements Runnable {
    final ChangeEmailTask task;

    MissingCredentialsRunnable(ChangeEmailTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onError(task.context.getString(R.string.change_email_missing_credentials));
        }
    }
}
