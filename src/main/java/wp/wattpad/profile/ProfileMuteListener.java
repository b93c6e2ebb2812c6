package wp.wattpad.profile;

import wp.wattpad.messages.history.MuteListener;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * Applies mute results from the messages layer to the profile screen.
 */
class ProfileMuteListener implements MuteListener {
    final ProfileActivityRef activity;

    ProfileMuteListener(ProfileActivityRef activity) {
        this.activity = activity;
    }

    @Override
    public void onMuteSuccess(String username, boolean mute) {
        // Results are ignored once the screen is closing, or when they are about a user other than
        // the one shown.
        if (!this.activity.activity.isFinishing() && username.equals(this.activity.activity.username)) {
            SnackbarUtils.showSnackbar(this.activity.activity.getRootView(), this.activity.activity.getResources().getString(R.string.native_profile_user_unmuted_message, new Object[]{this.activity.activity.username}));
            // The muted state is re-read from muteManager, not taken from the mute argument.
            this.activity.activity.isMuted = this.activity.activity.muteManager.isMuted();
            this.activity.activity.muteItem.setVisible(true);
            this.activity.activity.reportItem.setTitle(R.string.native_profile_drop_menu_report_or_mute);
            this.activity.activity.refreshMenu();
        }
    }

    @Override
    public void onMuteError(String username, boolean mute, String errorMsg) {
        if (!this.activity.activity.isFinishing() && username.equals(this.activity.activity.username)) {
            SnackbarUtils.showSnackbar(this.activity.activity.getRootView(), errorMsg);
        }
    }
}
