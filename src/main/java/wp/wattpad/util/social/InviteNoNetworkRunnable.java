package wp.wattpad.util.social;

import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * No invite can be sent offline: the user is told and the invite counts as cancelled.
 */
class InviteNoNetworkRunnable implements Runnable {
    final FacebookHelper helper;
    final FacebookHelper.InviteDialogListener listener;

    InviteNoNetworkRunnable(FacebookHelper helper, FacebookHelper.InviteDialogListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void run() {
        SnackbarUtils.showLongSnackbar(helper.getActivity().findViewById(android.R.id.content), R.string.connectionerror);
        listener.onInviteCancelled();
    }
}
