/*
 * Receives the users a profile follows and feeds them into both the section adapter's user list
 * and the holder's inner user adapter, then hides the progress indicator. On error it shows the
 * message and removes the section's row. Both paths stop early if the adapter was cleared.
 */
package wp.wattpad.profile.models.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.requests.FollowListNetworkRequest;
import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.ProfileStoriesFetcher;
import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.util.ToastUtils;

class FollowingUsersListener implements ProfileStoriesFetcher.UsersListener
{
	final FollowingViewHolder holder;
	final ProfileAboutAdapter adapter;
	final ProfileSection profile;
	
	FollowingUsersListener(FollowingViewHolder holder, ProfileAboutAdapter adapter, ProfileSection profile)
	{
		this.holder = holder;
		this.adapter = adapter;
		this.profile = profile;
	}
	
	@Override
	public void onStoriesLoaded(FollowListNetworkRequest.FollowListResult users)
	{
		if (adapter.isCleared())
		{
			return;
		}
		
		// A copy is made so that appending the placeholder leaves the result's own list unchanged.
		List followedUsers = new ArrayList(users.getUsers());
		// Not all users were returned, so a placeholder entry is appended
		if (profile.getCount() > users.getUsers().size())
		{
			// Example: a count of 120 with 50 users returned yields 51 entries, the last being the
			// placeholder. With 50 of 50, no placeholder is added.
			followedUsers.add(FollowingViewHolder.UserAdapter.placeholderUser);
		}
		// The same list, placeholder included, goes to the adapter's users and to the holder's
		// adapter.
		adapter.getUsers().addAll(followedUsers);
		holder.adapter.addUsers(followedUsers);
		holder.progress.setVisibility(View.GONE);
	}
	
	@Override
	public void onStoriesError(String errMsg)
	{
		if (adapter.isCleared())
		{
			return;
		}
		
		ToastUtils.showToast(errMsg);
		// The failed section is dropped from the list rather than left empty.
		int pos = holder.getAdapterPosition();
		if (pos != RecyclerView.NO_POSITION) {
			adapter.removeItemAt(pos);
		}
	}
}
