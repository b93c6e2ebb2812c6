/*
 * Starts ProfileActivity for a user in the following carousel, built from that user's username and
 * the carousel adapter's context. Each listener holds one user.
 */
package wp.wattpad.profile.models.viewHolder;

import android.view.View;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.profile.ProfileActivity;

/**
 * Opens the profile of a user in the following carousel.
 */
class UserClickListener implements View.OnClickListener {
    final FollowingViewHolder.UserAdapter adapter;
    final WattpadUser user;

    UserClickListener(FollowingViewHolder.UserAdapter adapter, WattpadUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        adapter.context.startActivity(ProfileActivity.newIntent(adapter.context, user.getUsername()));
    }
}
