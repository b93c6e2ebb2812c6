/*
 * Header row above the reading lists, with a title and an overflow button. bind ignores the
 * section, makes the overflow visible and gives it an OverflowClickListener built from this
 * holder. dismissPopup closes popupMenu when one is held.
 */
package wp.wattpad.profile.models.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import wp.wattpad.models.Fonts;
import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.models.ProfileSection;
import wp.wpbeta.R;

public class ReadingListHeaderViewHolder extends ProfileViewHolder {

	PopupMenu popupMenu;
	private TextView title;
	Context context;
	ImageView overflow;
	
	public ReadingListHeaderViewHolder(Context context, View itemView) {
		super(itemView);
		
		this.context = context;
		title = (TextView) itemView.findViewById(R.id.title);
		overflow = (ImageView) itemView.findViewById(R.id.overflow);
		
		title.setTypeface(Fonts.ACCENT);
	}

	@Override
	public void bind(ProfileAboutAdapter profileAdapter, ProfileSection section) {
		
		// Visibility and listener are set again on every bind because the holder may be reused.
		overflow.setVisibility(View.VISIBLE);
		overflow.setOnClickListener(new OverflowClickListener(this));
	}
	
	@Override
	public void dismissPopup() {
		// With no menu stored there is nothing to close.
		if (popupMenu != null) {
			popupMenu.dismiss();		
		}
	}

}
