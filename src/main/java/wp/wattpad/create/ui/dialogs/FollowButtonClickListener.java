/*
 * Toggles whether the tagged user is followed, through the user manager, with a one-name list. The
 * button is disabled until a callback answers, so repeated taps can't send a second request. The
 * user's flag changes only on success, so a failure leaves the flag and the button label as they
 * were.
 */
package wp.wattpad.create.ui.dialogs;

import android.view.View;

import java.util.Collections;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.profile.UserManager;
import wp.wattpad.util.ToastUtils;

/**
 * Follows the tagged user, or unfollows one already followed, and shows the new state on the button.
 */
class FollowButtonClickListener implements View.OnClickListener {
    final TagUserProfileDialog dialog;
    final WattpadUser user;

    FollowButtonClickListener(TagUserProfileDialog dialog, WattpadUser user) {
        this.dialog = dialog;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // Computed once before the request, so both callbacks work toward the same target state.
        boolean follow = !user.isFollowing();
        view.setEnabled(false);
        AppState.getAppComponent().userManager().updateFollowState(follow, Collections.singletonList(user.getUsername()), new UserManager.FollowListener() {
            @Override
            public void onFollowSucceeded(List<String> usernames) {
                view.setEnabled(true);
                user.setFollowing(follow);
                // The answer can arrive after the dialog has left its activity. The user's flag is
                // still updated, but the button is rebound only while the dialog is attached.
                if (dialog.getActivity() != null) {
                    dialog.bindFollowButton(user);
                }
            }

            @Override
            public void onFollowFailed(String message, int errorCode) {
                view.setEnabled(true);
                ToastUtils.showToast(message);
            }
        });
    }
}
