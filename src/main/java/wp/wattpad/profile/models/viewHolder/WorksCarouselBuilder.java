/*
 * Turns a fetched page of stories into carousel data on a worker thread. It then hands that data
 * to CarouselUpdateRunnable on the UI thread for caching and redraw. Each Story is copied field by
 * field into a CarouselStory, keeping list order.
 */
package wp.wattpad.profile.models.viewHolder;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.threading.ThreadUtils;

class WorksCarouselBuilder implements Runnable
{
	final WorksFetchListener fetchListener;
	final List stories;
	final String userName;
	
	WorksCarouselBuilder(WorksFetchListener fetchListener, List stories, String userName)
	{
		this.fetchListener = fetchListener;
		this.stories = stories;
		this.userName = userName;
	}
	
	@Override
	public void run()
	{
		WorksCarouselViewHolder.WorksCarouselData carouselHolder = new WorksCarouselViewHolder.WorksCarouselData();
		List<StoryCarouselViewHolder.CarouselStory> carouselStories = new ArrayList<>();
		// The raw list is iterated as Story elements, so every element must be a Story or the loop
		// throws ClassCastException.
		for (Story story : (List<Story>) stories)
		{
			StoryCarouselViewHolder.CarouselStory carouselStory = new StoryCarouselViewHolder.CarouselStory();
			carouselStory.setId(story.getId());
			carouselStory.setTitle(story.getTitle());
			carouselStory.setCoverUrl(story.getCoverUrl());
			carouselStory.setModifyDate(story.getLastModifiedDate());
			carouselStory.setSocialDetails(story.getSocialDetails());
			carouselStory.setDetails(story.getStoryDetails());
			carouselStory.setReadingProgress(story.getReadingProgress());
			carouselStories.add(carouselStory);
		}
		// The view-all entry is appended only for a non-empty third argument. WorksFetchListener
		// passes the next-page cursor there, so a cursor adds the entry, and null or empty leaves
		// only the stories.
		if (!TextUtils.isEmpty(userName))
		{
			carouselStories.add(StoryCarouselViewHolder.StoryCarouselAdapter.VIEW_ALL_ITEM);
		}
		carouselHolder.setStories(carouselStories);
		
		// The adapter and view work is posted to the UI thread rather than done on this worker.
		ThreadUtils.runOnUiThread(new CarouselUpdateRunnable(this, carouselHolder));
	}
}
