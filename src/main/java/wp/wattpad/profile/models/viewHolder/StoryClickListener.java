/*
 * Opens the story info screen when a carousel story is tapped. It collects the ids of all stories
 * in the carousel adapter, skipping the VIEW_ALL_ITEM entry, and starts the screen with that list
 * and the tapped story as the initial one. On the owner's profile it asks for the works version.
 */
package wp.wattpad.profile.models.viewHolder;

import java.util.ArrayList;
import java.util.Iterator;

import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.internal.model.stories.Story;

class StoryClickListener implements StoryCarouselViewHolder.StoryCarouselAdapter.OnStoryClickListener {

	final StoryCarouselViewHolder.StoryCarouselAdapter viewHolder;

	StoryClickListener(StoryCarouselViewHolder.StoryCarouselAdapter storyAdapter) {
		viewHolder = storyAdapter;
	}

	@Override
	public void onStoryClicked(StoryCarouselViewHolder.CarouselStory carouselstory) {
		
		ArrayList<String> arraylist = new ArrayList(viewHolder.stories.size());
		Iterator iterator = viewHolder.stories.iterator();
		
		// The loop ends only through the return, once the iterator is exhausted.
		while (true) {
			
			if (iterator.hasNext() == false) {
				
				StoryInfoIntentBuilder intentBuilder = StoryInfoIntentBuilder.forStories(viewHolder.context, arraylist).setInitialStoryId(carouselstory.getId());
				
				if (viewHolder.isOwnProfile) {
					intentBuilder.showUserWorksVersion();
				}
				
				viewHolder.context.startActivity(intentBuilder.build());
				return;
			}
			
			// The cast assumes every entry in stories is a Story.
			Story story = (Story) iterator.next();
			
			// The view-all entry is matched by reference and left out, so the id list holds only
			// real stories, in carousel order.
			if (story != StoryCarouselViewHolder.StoryCarouselAdapter.VIEW_ALL_ITEM) {
				
				arraylist.add(story.getId());
			}
		}
	}
}
