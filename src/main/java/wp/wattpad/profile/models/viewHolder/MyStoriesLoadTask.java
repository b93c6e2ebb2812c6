/*
 * Builds works-carousel data from the stories returned by the works manager. Each story's
 * displayed fields are copied into a carousel entry. The entries are split into two lists
 * depending on whether MyStoryUtils.countPendingParts returns zero, and both counts are recorded.
 * The result is posted to the UI thread as a MyStoriesLoadedTask.
 */
package wp.wattpad.profile.models.viewHolder;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyStoryUtils;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.util.threading.ThreadUtils;

class MyStoriesLoadTask implements Runnable {
	final WorksCarouselViewHolder viewHolder;
	final ProfileAboutAdapter profileAdapter;
	final ProfileSection section;

	MyStoriesLoadTask(WorksCarouselViewHolder myStoriesViewHolder, ProfileAboutAdapter userProfileAdapter, ProfileSection userProfileSection) {
		viewHolder = myStoriesViewHolder;
		profileAdapter = userProfileAdapter;
		section = userProfileSection;
	}

	@Override
	public void run() {
		List<MyStory> myStories = AppState.getAppComponent().myWorksManager().getMyStories();
		WorksCarouselViewHolder.WorksCarouselData result = new WorksCarouselViewHolder.WorksCarouselData();
		List<StoryCarouselViewHolder.CarouselStory> publishedStories = new ArrayList();
		List<StoryCarouselViewHolder.CarouselStory> draftStories = new ArrayList();
		int i = 0;
		int j = 0;
		for (MyStory story : myStories) {
			StoryCarouselViewHolder.CarouselStory carouselstory = new StoryCarouselViewHolder.CarouselStory();
			carouselstory.setId(story.getId());
			carouselstory.setTitle(story.getTitle());
			carouselstory.setCoverUrl(story.getCoverUrl());
			carouselstory.setReadCount(story.getReadCount());
			carouselstory.setVoteCount(story.getVoteCount());
			carouselstory.setTags(story.getTags());
			carouselstory.setNumParts(story.getNumParts());
			// A story with zero pending parts is marked unpublished and counted in j; every other
			// story is counted in i. For example, pending counts 0, 2 and 1 give j = 1 and i = 2.
			if (MyStoryUtils.countPendingParts(story) == 0) {
				carouselstory.setPublished(false);
				j++;
				draftStories.add(carouselstory);
			} else {
				i++;
				publishedStories.add(carouselstory);
			}
		}

		result.setStories(publishedStories);
		// Draft entries are appended after the published ones in the list object that was handed
		// to setStories.
		publishedStories.addAll(draftStories);
		result.setDraftCount(j);
		result.setPublishedCount(i);
		// The result is posted to the UI thread, where the adapter and views are changed.
		ThreadUtils.runOnUiThread(new MyStoriesLoadedTask(this, result));
	}
}
