/*
 * Turns a reading list's loaded stories into carousel data and stores it in the feed adapter under
 * the section's URL. It then rebinds the row if the row still shows that section, and
 * StoryCarouselViewHolder.bind finds the stored data on that rebind.
 */
package wp.wattpad.profile.models.viewHolder;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.readinglist.ReadingListManager;

/**
 * Receives, on the UI thread, the first stories of a reading list shown as a carousel; a list with
 * more stories than shown ends with the view-all entry.
 */
class ReadingListStoriesListener implements ReadingListManager.SkeletonStoriesCallback {
    final ReadingListViewHolder holder;
    final ProfileAboutAdapter adapter;
    final ProfileSection section;

    ReadingListStoriesListener(ReadingListViewHolder holder, ProfileAboutAdapter adapter, ProfileSection section) {
        this.holder = holder;
        this.adapter = adapter;
        this.section = section;
    }

    @Override
    public void onSkeletonStoriesLoaded(List<Story> stories, boolean startNewList, String nextUrl) {
        // Results that arrive after the adapter is cleared are dropped, so nothing is cached or
        // rebound.
        if (adapter.isCleared()) {
            return;
        }
        List<StoryCarouselViewHolder.CarouselStory> carouselStories = new ArrayList<>();
        // Only the ID, title and cover URL are copied; other CarouselStory fields keep their
        // defaults.
        for (Story story : stories) {
            StoryCarouselViewHolder.CarouselStory carouselStory = new StoryCarouselViewHolder.CarouselStory();
            carouselStory.setId(story.getId());
            carouselStory.setTitle(story.getTitle());
            carouselStory.setCoverUrl(story.getCoverUrl());
            carouselStories.add(carouselStory);
        }
        // A non-null next URL means more stories exist. Three stories plus a next URL give four
        // entries, though the carousel adapter drops the last one unless its view-all flag is set.
        if (nextUrl != null) {
            carouselStories.add(StoryCarouselViewHolder.StoryCarouselAdapter.VIEW_ALL_ITEM);
        }
        StoryCarouselViewHolder.CarouselData data = new StoryCarouselViewHolder.CarouselData();
        data.setStories(carouselStories);
        // The data is cached even when no row is rebound, so a later bind of this section shows it
        // instead of loading again.
        adapter.putCarouselViewHolder(section.getUrl(), data);
        // Only a holder still showing this list is rebound.
        if (section.getUrl().equals(holder.carousel.getTag()) && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(holder.getAdapterPosition());
        }
    }
}
