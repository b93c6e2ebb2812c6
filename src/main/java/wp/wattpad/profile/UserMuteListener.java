/*
 * Updates the profile screen after a request to mute the shown user. Callbacks are ignored once
 * the activity is finishing or when they refer to a different username. Success and error each
 * show a snackbar.
 */
package wp.wattpad.profile;

import wp.wattpad.messages.MessageManager;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class UserMuteListener implements MessageManager.MuteListener {
    final ProfileActivity host;

    UserMuteListener(ProfileActivity ownerFragment) {
        host = ownerFragment;
    }

    @Override
    public void onMuteSuccess(String literaryHandle, boolean isInvoked) {
        // The handle must match the profile's username exactly, so a result for another user does
        // not change this screen.
        if (!host.isFinishing() && literaryHandle.equals(host.username)) {
            SnackbarUtils.showSnackbar(host.getRootContentView(), host.getResources().getString(R.string.native_profile_user_muted_message, host.username));
            // Muting also ends following, so the follow state is cleared and the header button is
            // redrawn to match.
            host.user.setFollowing(false);
            host.refreshHeaderButton();
            
            // The menu items are hidden or retitled before refreshMenu is called.
            host.muteItem.setVisible(false);
            host.reportItem.setTitle(R.string.report_page_report_content);
            
            host.refreshMenu();
        }
    }

    @Override
    public void onMuteError(String literaryHandle, boolean isInvoked, String message) {
        if (!host.isFinishing() && literaryHandle.equals(host.username)) {
            SnackbarUtils.showSnackbar(host.getRootContentView(), message);
        }
    }
}
