/*
 * Carousel row for one reading list, built on StoryCarouselViewHolder. bind lets the base class
 * bind first, then sets the title from the section description and the subheading from its story
 * count. Header clicks and view-all clicks go to a single ReadingListClickListener. loadStories
 * chooses how stories are obtained from the section's count and URL.
 */
package wp.wattpad.profile.models.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import wp.wattpad.AppState;
import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * Used to display the stories of a reading list
 */

public class ReadingListViewHolder extends StoryCarouselViewHolder {

	public ReadingListViewHolder(Context context, ImageLoader imageLoader, View view, RecyclerView.RecycledViewPool viewPool) {
		
		super(context, imageLoader, view, viewPool);
	}
	
	@Override
	public void bind(ProfileAboutAdapter profileAdapter, ProfileSection section) {
		
		// Called first, so where the base binding sets the same views or listeners, the values set
		// below win.
		super.bind(profileAdapter, section);

		title.setText(section.getDescription());
		subheading.setText(context.getResources().getQuantityString(R.plurals.native_profile_about_feed_reading_list_story_count, section.getCount(), UiHelper.formatCount(section.getCount())));

		ReadingListClickListener clickListener = new ReadingListClickListener(this, section);
		header.setOnClickListener(clickListener);
		carouselAdapter.setOnViewAllClickListener(clickListener);
		// A null story listener is passed, so no story-click handler is set from here.
		carouselAdapter.setOnStoryClickListener(null);
	}

	/**
	 * Loads the stories shown in the carousel
	 */

	@Override
	protected void loadStories(ProfileAboutAdapter profileAdapter, ProfileSection section) {
		
		// A count of zero skips the request and hands an EmptyReadingListLoadTask to
		// ThreadUtils.execute. With a nonzero count and an empty URL, nothing is loaded.
		if (section.getCount() == 0) {

			ThreadUtils.execute(new EmptyReadingListLoadTask(this, profileAdapter, section));
		} else if (TextUtils.isEmpty(section.getUrl()) == false) {
			
			String url = UrlManager.getListStoriesUrl(section.getUrl());
			Map<String, String> urlParams = new HashMap<String, String>();
			// The fields parameter lists the story attributes asked for, plus nextUrl. The limit
			// of 10 matches the 10 passed to fetchSkeletonStories.
			urlParams.put("fields", "nextUrl,stories(id,title,voteCount,readCount,tags,numParts,cover,description)");
			urlParams.put("limit", String.valueOf(10));
			
			AppState.getAppComponent().readingListManager().fetchSkeletonStories(UrlUtils.addQueryParams(url, urlParams), true, 10, false, new ReadingListStoriesListener(this, profileAdapter, section));
		}
	}
}
