/*
 * Binds the follow-request row. Each bind shows the UserFollowRequestView, fills it from the
 * section's user and attaches a FollowRequestListener that holds this holder, the section and the
 * feed adapter.
 */
package wp.wattpad.profile.models.viewHolder;

import android.view.View;

import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.UserFollowRequestView;
import wp.wattpad.profile.models.ProfileSection;
import wp.wpbeta.R;

/**
 * The row of the profile user's pending request to follow the viewer.
 */
public class FollowRequestViewHolder extends ProfileViewHolder {

    final UserFollowRequestView requestView;

    public FollowRequestViewHolder(View itemView) {
        super(itemView);
        // The request view is looked up once, here, and reused on every bind.
        requestView = (UserFollowRequestView) itemView.findViewById(R.id.follow_request_view);
    }

    @Override
    public void bind(ProfileAboutAdapter profileAdapter, ProfileSection section) {
        requestView.setVisibility(View.VISIBLE);
        requestView.bindUser(section.getUser(), true);
        requestView.setListener(new FollowRequestListener(this, section, profileAdapter));
    }
}
