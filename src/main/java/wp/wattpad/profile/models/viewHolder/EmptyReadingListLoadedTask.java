package wp.wattpad.profile.models.viewHolder;

/**
 * Runs on the UI thread. Unlike the stories path, an empty result is kept, not removed.
 */
class EmptyReadingListLoadedTask implements Runnable {

	/**
	 * Despite its name, this field holds the load task.
	 */
	final EmptyReadingListLoadTask viewHolder;
	final StoryCarouselViewHolder.CarouselData result;
	
	EmptyReadingListLoadedTask(EmptyReadingListLoadTask loadTask, StoryCarouselViewHolder.CarouselData data) {
		viewHolder = loadTask;
		result = data;
	}

	@Override
	public void run() {
		
		if (viewHolder.profileAdapter.isCleared()) {
			return;
		}
		
		viewHolder.profileAdapter.putCarouselViewHolder(viewHolder.section.getUrl(), result);
		
		// Updated only if the carousel still shows this section. -1 below means the holder is no
		// longer bound.
		if (viewHolder.readingListViewHolder.carousel.getTag() != null && viewHolder.readingListViewHolder.carousel.getTag().equals(viewHolder.section.getUrl())) {
			int adapterItemPosition = viewHolder.readingListViewHolder.getAdapterPosition();
			
			if (adapterItemPosition != -1) {
				viewHolder.profileAdapter.notifyItemChanged(adapterItemPosition);
			}
		}
	}
}
