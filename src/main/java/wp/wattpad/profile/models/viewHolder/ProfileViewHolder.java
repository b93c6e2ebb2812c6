/*
 * Base type for every row of the profile about list. Each subclass binds itself from the adapter
 * and a ProfileSection, and may override dismissPopup, which does nothing by default. Also
 * provides a plain holder with no extra views and the spacing decoration that carousels use.
 */
package wp.wattpad.profile.models.viewHolder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.AppState;
import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.models.ProfileSection;
import wp.wpbeta.R;

public abstract class ProfileViewHolder extends RecyclerView.ViewHolder {

	public ProfileViewHolder(View itemView) {
		super(itemView);
	}

	public abstract void bind(ProfileAboutAdapter profileAdapter, ProfileSection section);
	
	public void dismissPopup() {
		// no op
	}
	
	public static class SimpleViewHolder extends RecyclerView.ViewHolder {
		public SimpleViewHolder(View itemView) {
			super(itemView);
		}
	}
	
	// spacing after every carousel item but the last, mirrored for right-to-left layouts
	protected static class CarouselItemDecoration extends RecyclerView.ItemDecoration {
		private int spacing;
		private boolean rtl;
		
		public CarouselItemDecoration(Context context) {
			spacing = context.getResources().getDimensionPixelSize(R.dimen.about_carousel_padding_between_items);
			rtl = AppState.getInstance().getLocaleManager().isRtl();
		}
		
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// For 4 items, positions 0 to 2 get spacing on their trailing side and position 3 gets
			// none, so no gap follows the last card.
			if (parent.getChildAdapterPosition(view) < (parent.getAdapter().getItemCount() - 1)) {
				// In right-to-left layouts the next item sits to the left, so the gap goes on the
				// left.
				if (rtl) {
					outRect.left = spacing;
				} else {
					outRect.right = spacing;
				}
			}
		}
	}

}
