/*
 * Updates the profile screen after a mute or unmute request for a user. Results for other
 * usernames, or results that arrive while the activity is finishing, are ignored. Errors only show
 * their message.
 */
package wp.wattpad.profile;

import wp.wattpad.messages.MessageManager;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class ProfileMuteListener implements MessageManager.MuteListener {
    final ProfileActivity activity;

    ProfileMuteListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMuteSuccess(String username, boolean mute) {
        if (!this.activity.isFinishing() && username.equals(this.activity.username)) {
            // The snackbar text is the unmuted message formatted with the profile's username; the
            // mute flag is not consulted.
            SnackbarUtils.showSnackbar(this.activity.getRootContentView(), this.activity.getResources().getString(R.string.native_profile_user_unmuted_message, new Object[]{this.activity.username}));
            // isMuted is recomputed from the manager's muted list instead of being taken from the
            // mute argument, so it reflects the manager's current state.
            this.activity.isMuted = this.activity.messageManager.getMutedUsers().contains(username);
            this.activity.muteItem.setVisible(true);
            this.activity.reportItem.setTitle(R.string.native_profile_drop_menu_report_or_mute);
            // The menu items are changed first, and refreshMenu then redraws the menu with them.
            this.activity.refreshMenu();
        }
    }

    @Override
    public void onMuteError(String username, boolean mute, String errorMsg) {
        if (!this.activity.isFinishing() && username.equals(this.activity.username)) {
            SnackbarUtils.showSnackbar(this.activity.getRootContentView(), errorMsg);
        }
    }
}
