/*
 * Completes loading for an empty reading list. It stores the carousel data in the adapter's cache
 * under the section URL, then refreshes the row if the carousel still shows that section. The
 * field named viewHolder holds the load task, which gives access to the adapter, the section and
 * the reading list holder.
 */
package wp.wattpad.profile.models.viewHolder;

import androidx.recyclerview.widget.RecyclerView;

class EmptyReadingListLoadedTask implements Runnable {

	final EmptyReadingListLoadTask viewHolder;
	final StoryCarouselViewHolder.CarouselData result;
	
	EmptyReadingListLoadedTask(EmptyReadingListLoadTask loadTask, StoryCarouselViewHolder.CarouselData data) {
		viewHolder = loadTask;
		result = data;
	}

	@Override
	public void run() {
		
		// Once the adapter has been cleared, nothing is stored or refreshed.
		if (viewHolder.profileAdapter.isCleared()) {
			return;
		}
		
		viewHolder.profileAdapter.putCarouselViewHolder(viewHolder.section.getUrl(), result);
		
		// Updated only if the carousel still shows this section.
		if (viewHolder.readingListViewHolder.carousel.getTag() != null && viewHolder.readingListViewHolder.carousel.getTag().equals(viewHolder.section.getUrl())) {
			int adapterItemPosition = viewHolder.readingListViewHolder.getAdapterPosition();
			
			// NO_POSITION means the holder is not currently laid out in the adapter, so there is
			// no row to refresh.
			if (adapterItemPosition != RecyclerView.NO_POSITION) {
				viewHolder.profileAdapter.notifyItemChanged(adapterItemPosition);
			}
		}
	}
}
