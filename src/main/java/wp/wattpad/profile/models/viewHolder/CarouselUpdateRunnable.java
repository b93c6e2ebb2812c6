/*
 * Posted to the UI thread by WorksCarouselBuilder, caches the built works carousel under the
 * profile URL. If the bound holder still shows that profile, it redraws the holder's row so that
 * bind can read the cached data.
 */
package wp.wattpad.profile.models.viewHolder;

import androidx.recyclerview.widget.RecyclerView;

class CarouselUpdateRunnable implements Runnable
{
	final WorksCarouselBuilder builder;
	final WorksCarouselViewHolder.WorksCarouselData works;
	
	CarouselUpdateRunnable(WorksCarouselBuilder builder, WorksCarouselViewHolder.WorksCarouselData works) {
		this.builder = builder;
		this.works = works;
	}
	
	@Override
	public void run()
	{
		// After the adapter is cleared, the built data is dropped.
		if (builder.fetchListener.adapter.isCleared())
		{
			return;
		}
		builder.fetchListener.adapter.putCarouselViewHolder(builder.fetchListener.profile.getUrl(), works);
		// Only refresh if the holder still shows this profile's carousel
		if (builder.fetchListener.holder.carousel.getTag() != null && builder.fetchListener.holder.carousel.getTag().equals(builder.fetchListener.profile.getUrl()))
		{
			int position = builder.fetchListener.holder.getAdapterPosition();
			// The redraw is skipped when the holder is detached and has no adapter position.
			if (position != RecyclerView.NO_POSITION) {
				builder.fetchListener.adapter.notifyItemChanged(position);
			}
		}
	}
}
