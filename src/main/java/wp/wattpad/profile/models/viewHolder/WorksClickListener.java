/*
 * Handles taps on the works header and the view-all item. The owner's profile opens the
 * own-stories list for a result, and any other profile opens that user's works list.
 */
package wp.wattpad.profile.models.viewHolder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import wp.wattpad.create.ui.activities.MyStoriesActivity;
import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.ProfileUserWorksListActivity;
import wp.wattpad.profile.models.ProfileSection;

class WorksClickListener implements View.OnClickListener
{
	final WorksCarouselViewHolder holder;
	final ProfileAboutAdapter adapter;
	final ProfileSection profile;
	
	WorksClickListener(WorksCarouselViewHolder holder, ProfileAboutAdapter adapter, ProfileSection profile)
	{
		this.holder = holder;
		this.adapter = adapter;
		this.profile = profile;
	}
	
	@Override
	public void onClick(View v)
	{
		if (adapter.isOwnProfile())
		{
			Intent intent = new Intent(holder.context, MyStoriesActivity.class);
			// The extra marks the launch as coming from the profile. Request code 3 matches the
			// one MyStoryLoadListener uses, so both screens return under the same code.
			intent.putExtra("launched_from_profile", true);
			((Activity) holder.context).startActivityForResult(intent, 3);
		}
		else
		{
			holder.context.startActivity(ProfileUserWorksListActivity.newIntent(holder.context, profile.getUser()
					.getUsername()));
		}
	}
}
