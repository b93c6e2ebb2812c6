package wp.wattpad.util.social;

/**
 * Tells the invite listener that the invite dialog was shown.
 */
class InviteDialogShownRunnable implements Runnable {
    final FacebookInviteRunnable invite;

    InviteDialogShownRunnable(FacebookInviteRunnable invite) {
        this.invite = invite;
    }

    @Override
    public void run() {
        invite.listener.onInviteSent();
    }
}
