/*
 * Reacts to the actions on a profile's follow-request row. Each callback acts only when the user
 * id matches the profile's username. It resets or marks the user's follow state, then removes the
 * holder's row from the adapter if the row still has a position.
 */
package wp.wattpad.profile.models.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.UserFollowRequestView;
import wp.wattpad.profile.models.ProfileSection;

class FollowRequestListener implements UserFollowRequestView.OnFollowRequestActionListener
{
	final FollowRequestViewHolder holder;
	final ProfileSection profile;
	final ProfileAboutAdapter adapter;
	
	FollowRequestListener(FollowRequestViewHolder holder, ProfileSection profile, ProfileAboutAdapter adapter)
	{
		this.holder = holder;
		this.profile = profile;
		this.adapter = adapter;
	}
	
	@Override
	public void onFollowRequestApproved(String userId)
	{
		// Approving, like ignoring, answers the request, so its row goes.
		if (userId.equals(profile.getUser().getUsername()))
		{
			// Only the approval state is reset here, while the other two callbacks change the
			// request state.
			profile.getUser().setFollowApprovalState(WattpadUser.FollowApprovalState.DEFAULT);
			int pos = holder.getAdapterPosition();
			if (pos != RecyclerView.NO_POSITION) {
				adapter.removeItemAt(pos);
			}
		}
	}
	
	@Override
	public void onFollowRequestCancelled(String userId)
	{
		if (userId.equals(profile.getUser().getUsername()))
		{
			// The request view is hidden before the row is removed. The ignored path instead shows
			// its ignored state.
			holder.requestView.setVisibility(View.GONE);
			profile.getUser().setFollowRequestState(WattpadUser.FollowRequestState.DEFAULT);
			int pos = holder.getAdapterPosition();
			if (pos != RecyclerView.NO_POSITION) {
				adapter.removeItemAt(pos);
			}
		}
	}
	
	@Override
	public void onFollowRequestIgnored(String userId)
	{
		if (userId.equals(profile.getUser().getUsername()))
		{
			holder.requestView.showIgnoredState(userId);
			// The user is marked IGNORED rather than DEFAULT, unlike the cancel path.
			profile.getUser().setFollowRequestState(WattpadUser.FollowRequestState.IGNORED);
			// The position is read at callback time because earlier removals can shift this row's
			// index.
			int pos = holder.getAdapterPosition();
			if (pos != RecyclerView.NO_POSITION) {
				adapter.removeItemAt(pos);
			}
		}
	}
}
