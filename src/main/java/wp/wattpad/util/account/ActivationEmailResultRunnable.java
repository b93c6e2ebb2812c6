package wp.wattpad.util.account;

import wp.wattpad.AppState;
import wp.wattpad.models.WattpadUser;
import wp.wpbeta.R;

/**
 * Tells the caller whether the activation email went out; on success with the address it went to.
 */
class ActivationEmailResultRunnable implements Runnable {
    final ResendActivationEmailTask task;
    final boolean success;

    ActivationEmailResultRunnable(ResendActivationEmailTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            WattpadUser user = AccountManager.getLoggedInUser();
            task.callback.onEmailChanged(user != null ? user.getEmail() : null);
        } else {
            task.callback.onError(AppState.getContext().getString(R.string.activation_email_failed));
        }
    }
}
