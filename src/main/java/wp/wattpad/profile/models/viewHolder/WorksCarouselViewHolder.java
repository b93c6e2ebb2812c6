/*
 * Shows a profile's published works as a story carousel with a heading and a story count. bind
 * sets the texts and click targets each time a profile is bound, and loadStories picks the data
 * source. Other users' profiles go through the shared stories fetcher with WorksFetchListener,
 * while the owner's profile runs MyStoriesLoadTask in the background. Built data is cached in the
 * adapter by profile URL, and bind reads that cache to show draft counts on the owner's profile.
 */
package wp.wattpad.profile.models.viewHolder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.AppState;
import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.image.ImageLoader;
import wp.wpbeta.R;

public class WorksCarouselViewHolder extends StoryCarouselViewHolder
{
	public WorksCarouselViewHolder(Context pContext, ImageLoader pImageUtils, View pItemView, RecyclerView.RecycledViewPool pviewPool)
	{
		super(pContext, pImageUtils, pItemView, pviewPool);
	}
	
	@Override
	public void bind(ProfileAboutAdapter adapter, ProfileSection profile)
	{
		// The base bind runs first, so the texts and listeners set below take effect over anything
		// it set.
		super.bind(adapter, profile);
		title.setText(context.getResources().getString(R.string.native_profile_about_feed_published_list_credit, profile.getUser().getUsername()));
		subheading.setText(context.getResources().getQuantityString(R.plurals.native_profile_about_feed_published_stories_count, profile.getUser().getNumStoriesPublished(), UiHelper.formatCount(profile.getUser().getNumStoriesPublished())));
		// One listener serves both the header and the view-all item, so both open the same screen.
		WorksClickListener listener = new WorksClickListener(this, adapter, profile);
		header.setOnClickListener(listener);
		carouselAdapter.setOnViewAllClickListener(listener);
		// Story taps are cleared first so that a recycled holder does not keep the owner's
		// listener when bound to another profile.
		carouselAdapter.setOnStoryClickListener((StoryCarouselViewHolder.StoryCarouselAdapter.OnStoryClickListener) null);
		carouselAdapter.setShowViewAll(true);
		
		// Story taps load the story's settings only on the owner's profile, and only while the
		// view-as-reader feature is off.
		if (adapter.isOwnProfile() && !AppState.getAppComponent().featuresManager().isEnabled(WpFeaturesManager.Feature.VIEW_AS_READER))
		{
			carouselAdapter.setOnStoryClickListener(new WorksStoryClickListener(this, profile));
			// On the own profile, the draft count is shown next to the published count
			WorksCarouselData carousel = (WorksCarouselData) adapter.getCarouselViewHolder(profile.getUrl());
			// Without cached data, or with no drafts, the published-only subheading set above
			// stays. Example: 4 published and 2 drafts gives the phrase for 4, a space, the
			// bullet, a space and the draft phrase for 2.
			if(carousel != null && carousel.getDraftCount() > 0) {
				StringBuilder sb = new StringBuilder();
				// Here the published count comes from the cached carousel, not from the user
				// record used above.
				String publishedAbout = context.getResources().getQuantityString(R.plurals.native_profile_about_feed_published_stories_count, carousel.getPublishedCount(), UiHelper.formatCount(carousel.getPublishedCount()));
				String bulletPoint = context.getString(R.string.bullet_point);
				String draftAbout = context.getResources().getQuantityString(R.plurals.native_profile_about_feed_draft_stories_count, carousel.getDraftCount(), UiHelper.formatCount(carousel.getDraftCount()));
				sb.append(publishedAbout).append(" ").append(bulletPoint).append(" ").append(draftAbout);
				subheading.setText(sb);
			}
		}
	}
	
	@Override
	protected void loadStories(ProfileAboutAdapter adapter, ProfileSection profile)
	{
		if (!adapter.isOwnProfile())
		{
			AppState.getAppComponent().profileStoriesFetcher().fetchStories(profile.getUser().getUsername(), null, new WorksFetchListener(this, adapter, profile));
		}
		else
		{
			// The owner's stories load through MyStoriesLoadTask on a background thread instead of
			// through the fetcher.
			ThreadUtils.execute(new MyStoriesLoadTask(this, adapter, profile));
		}
	}
	
	/**
	 * Carousel data for this view type, adding the published and draft counts that bind uses for
	 * the owner's subheading. Both counts stay 0 until set.
	 */
	static class WorksCarouselData extends StoryCarouselViewHolder.CarouselData
	{
		private int publishedCount;
		private int draftCount;
		
		public void setPublishedCount(int count)
		{
			publishedCount = count;
		}
		
		public int getPublishedCount()
		{
			return publishedCount;
		}
		
		public void setDraftCount(int count)
		{
			draftCount = count;
		}
		
		public int getDraftCount()
		{
			return draftCount;
		}
	}
}
