/*
 * Opens the follow details screen on its Following tab for the profile's user when the section is
 * tapped.
 */
package wp.wattpad.profile.models.viewHolder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import wp.wattpad.profile.FollowDetailsTabs;
import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.ProfileFollowDetailsActivity;
import wp.wattpad.profile.models.ProfileSection;

class FollowingClickListener implements View.OnClickListener
{
	final FollowingViewHolder holder;
	final ProfileSection profile;
	final ProfileAboutAdapter adapter;
	
	FollowingClickListener(FollowingViewHolder holder, ProfileSection profile, ProfileAboutAdapter adapter)
	{
		this.holder = holder;
		this.profile = profile;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent = ProfileFollowDetailsActivity.newIntent(holder.context, profile.getUser()
				.getUsername(), FollowDetailsTabs.TabType.Following);
		// On the owner's own profile the screen is started for a result with request code 2, so
		// the hosting activity hears back when it closes. That cast needs holder.context to be an
		// Activity. Other profiles start the screen plainly.
		if (adapter.isOwnProfile())
		{
			((Activity) holder.context).startActivityForResult(intent, 2);
		}
		else
		{
			holder.context.startActivity(intent);
		}
	}
}
