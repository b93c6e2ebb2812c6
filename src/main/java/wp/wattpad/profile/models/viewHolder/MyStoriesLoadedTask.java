/*
 * Applies works-carousel data. It stores the data in the adapter's cache under the section URL. If
 * the carousel still shows that section, it removes the row when the cached data has no stories
 * and refreshes the row otherwise.
 */
package wp.wattpad.profile.models.viewHolder;

import androidx.recyclerview.widget.RecyclerView;

class MyStoriesLoadedTask implements Runnable {
	final MyStoriesLoadTask loader;
	final WorksCarouselViewHolder.WorksCarouselData result;

	MyStoriesLoadedTask(MyStoriesLoadTask loader, WorksCarouselViewHolder.WorksCarouselData data) {
		this.loader = loader;
		result = data;
	}

	@Override
	public void run() {
		
		// Once the adapter has been cleared, nothing is stored or changed.
		if (loader.profileAdapter.isCleared()) {
			return;
		}
		
		loader.profileAdapter.putCarouselViewHolder(loader.section.getUrl(), result);
		
		if (loader.viewHolder.carousel.getTag() != null && loader.viewHolder.carousel.getTag().equals(loader.section.getUrl())) {
			// Reads the entry for this URL back from the cache so that the emptiness check below
			// uses it.
			StoryCarouselViewHolder.CarouselData storyCarouselViewHolder = loader.profileAdapter.getCarouselViewHolder(loader.section.getUrl());
			
			if (storyCarouselViewHolder == null || storyCarouselViewHolder.getStories().isEmpty()) {
				// With no stories, the whole section is removed from the list by its URL instead
				// of showing an empty carousel.
				loader.profileAdapter.removeItemByUsername(loader.section.getUrl());
			} else {
				int adapterItemPosition = loader.viewHolder.getAdapterPosition();
				
				// NO_POSITION means the holder is not laid out in the adapter, so there is nothing
				// to refresh.
				if (adapterItemPosition != RecyclerView.NO_POSITION) {
					loader.profileAdapter.notifyItemChanged(adapterItemPosition);
				}
			}
		}
	}
}
