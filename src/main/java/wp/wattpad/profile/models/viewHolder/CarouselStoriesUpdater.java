/*
 * Once a carousel's data is built, stores it in the adapter's cache under the profile URL and asks
 * the adapter to redraw the holder's row. Nothing happens if the adapter was cleared in the
 * meantime.
 */
package wp.wattpad.profile.models.viewHolder;

import androidx.recyclerview.widget.RecyclerView;

class CarouselStoriesUpdater implements Runnable
{
	final OwnWorksResultHandler handler;
	final StoryCarouselViewHolder.CarouselData viewHolder;
	
	CarouselStoriesUpdater(OwnWorksResultHandler handler, StoryCarouselViewHolder.CarouselData viewHolder)
	{
		this.handler = handler;
		this.viewHolder = viewHolder;
	}
	
	@Override
	public void run()
	{
		// A cleared adapter gets neither the cache entry nor the redraw.
		if (handler.loader.adapter.isCleared())
		{
			return;
		}
		handler.loader.adapter.putCarouselViewHolder(handler.loader.profile.getUrl(), viewHolder);
		// Only refresh if the holder still shows this profile's carousel
		if (handler.loader.holder.carousel.getTag() != null && handler.loader.holder.carousel.getTag().equals(handler.loader.profile.getUrl()))
		{
			int position = handler.loader.holder.getAdapterPosition();
			// A holder that is no longer bound to a row reports NO_POSITION, and there is no item
			// to notify.
			if (position != RecyclerView.NO_POSITION) {
				handler.loader.adapter.notifyItemChanged(position);
			}
		}
	}
}
