package wp.wattpad.profile;

import wp.wattpad.messages.MuteManager;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * Updates the profile screen after a mute request finishes.
 */
class UserMuteListener implements MuteManager.MuteListener {
    final ProfileMuteHandler host;

    UserMuteListener(ProfileMuteHandler ownerFragment) {
        host = ownerFragment;
    }

    @Override
    public void onMuteSuccess(String literaryHandle, boolean isInvoked) {
        // Results for another user, or ones that arrive while the activity is finishing, are
        // ignored.
        if (!host.activity.isFinishing() && literaryHandle.equals(host.activity.username)) {
            SnackbarUtils.showSnackbar(host.activity.getSnackbarView(), host.activity.getResources().getString(R.string.native_profile_user_muted_message, host.activity.username));
            // A muted user is shown as not followed, and the relationship is read again from the
            // provider.
            host.activity.user.setFollowing(false);
            host.activity.relationship = host.activity.relationshipProvider.getRelationship();
            
            // Once muted, the mute action is hidden and the report item takes its content-report
            // title.
            host.activity.muteMenuItem.setVisible(false);
            host.activity.reportMenuItem.setTitle(R.string.report_page_report_content);
            
            host.activity.refreshOptionsMenu();
        }
    }

    @Override
    public void onMuteError(String literaryHandle, boolean isInvoked, String message) {
        if (!host.activity.isFinishing() && literaryHandle.equals(host.activity.username)) {
            SnackbarUtils.showSnackbar(host.activity.getSnackbarView(), message);
        }
    }
}
