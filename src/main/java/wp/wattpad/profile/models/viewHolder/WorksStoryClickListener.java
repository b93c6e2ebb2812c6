/*
 * When one of the owner's stories is tapped, shows a loading dialog and asks the own-story service
 * for the full story. The result goes to MyStoryLoadListener, which dismisses the dialog. A click
 * event with the username and story id is also sent to analytics.
 */
package wp.wattpad.profile.models.viewHolder;

import wp.wattpad.AppState;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.profile.models.ProfileSection;
import android.app.ProgressDialog;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wpbeta.R;

class WorksStoryClickListener implements StoryCarouselViewHolder.StoryCarouselAdapter.OnStoryClickListener
{
	final WorksCarouselViewHolder holder;
	final ProfileSection profile;
	
	WorksStoryClickListener(WorksCarouselViewHolder holder, ProfileSection profile)
	{
		this.holder = holder;
		this.profile = profile;
	}
	
	@Override
	public void onStoryClicked(StoryCarouselViewHolder.CarouselStory story)
	{
		// The dialog is shown before the load starts, and MyStoryLoadListener dismisses it on
		// either outcome.
		ProgressDialog dialog = ProgressDialog.show(holder.context, null, holder.context.getString(R.string.loading));
		AppState.getAppComponent().myStoryService().loadStory(story.getId(), null, new MyStoryLoadListener(this, dialog));
		// The analytics event is sent right after the load is requested, without waiting for its
		// result.
		AnalyticsManager.getInstance().sendEvent("profile", "works", "story", "click", new KeyValuePair("username", profile.getUser().getUsername()), new KeyValuePair("storyid", story.getId()));
	}
}
