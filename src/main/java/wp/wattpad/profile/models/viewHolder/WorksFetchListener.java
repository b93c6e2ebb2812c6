/*
 * Receives fetched works for another user's profile. A loaded page is handed to
 * WorksCarouselBuilder on a background thread, with the next-page cursor as its third argument. An
 * error removes the works row, but only while the adapter is live and the holder still shows this
 * profile.
 */
package wp.wattpad.profile.models.viewHolder;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.ProfileStoriesFetcher;
import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.util.threading.ThreadUtils;

class WorksFetchListener implements ProfileStoriesFetcher.StoriesCallback
{
	final WorksCarouselViewHolder holder;
	final ProfileAboutAdapter adapter;
	final ProfileSection profile;
	
	WorksFetchListener(WorksCarouselViewHolder holder, ProfileAboutAdapter adapter, ProfileSection profile)
	{
		this.holder = holder;
		this.adapter = adapter;
		this.profile = profile;
	}
	
	@Override
	public void onStoriesLoaded(List<Story> stories, String nextCursor)
	{
		ThreadUtils.execute(new WorksCarouselBuilder(this, stories, nextCursor));
	}
	
	@Override
	public void onStoriesError(String errMsg)
	{
		if (adapter.isCleared())
		{
			return;
		}
		
		// The tag check keeps a recycled holder that now shows another profile from having its row
		// removed.
		if (holder.carousel.getTag() != null && holder.carousel.getTag().equals(profile.getUrl()))
		{
			int position = holder.getAdapterPosition();
			if (position != RecyclerView.NO_POSITION) {
				adapter.removeItemAt(position);
			}
		}
	}
}
