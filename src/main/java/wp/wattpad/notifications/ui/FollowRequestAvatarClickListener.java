package wp.wattpad.notifications.ui;

import android.view.View;

import wp.wattpad.models.FollowRequest;
import wp.wattpad.profile.ProfileActivity;

/**
 * A tap on the avatar of a follow-request row opens the profile of the user asking.
 */
class FollowRequestAvatarClickListener implements View.OnClickListener {
    private final FollowRequest request;
    private final NotificationAdapter.FollowRequestListener listener;

    FollowRequestAvatarClickListener(FollowRequest request, NotificationAdapter.FollowRequestListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        view.getContext().startActivity(ProfileActivity.newIntent(view.getContext(), request.getUser().getUsername()));
    }
}
