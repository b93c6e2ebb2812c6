package wp.wattpad.util.social;

/**
 * The app invite dialog cannot be shown, so no invite goes out.
 */
class InviteDialogUnavailableRunnable implements Runnable {
    final FacebookHelper helper;
    final FacebookHelper.InviteDialogListener listener;

    InviteDialogUnavailableRunnable(FacebookHelper helper, FacebookHelper.InviteDialogListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onInviteCancelled();
    }
}
