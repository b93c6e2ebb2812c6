/*
 * Handles the reading list header's overflow menu. Both create and edit open ReadingListsActivity;
 * create also adds an extra asking it to show the create-list dialog.
 */
package wp.wattpad.profile.models.viewHolder;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import wp.wattpad.ui.activities.ReadingListsActivity;
import wp.wpbeta.R;

class ReadingListMenuClickListener implements PopupMenu.OnMenuItemClickListener {
	final OverflowClickListener viewHolder;

	ReadingListMenuClickListener(OverflowClickListener listener) {
		viewHolder = listener;
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		boolean flag = true;
		switch (menuItem.getItemId()) {
		case R.id.create:
			// The context comes from the header holder, reached through the overflow listener.
			Intent intent = new Intent(viewHolder.headerViewHolder.context, ReadingListsActivity.class);
			intent.putExtra("extra_show_create_list_dialog", true);
			viewHolder.headerViewHolder.context.startActivity(intent);
			break;
			
		case R.id.edit:
			viewHolder.headerViewHolder.context.startActivity(new Intent(viewHolder.headerViewHolder.context, ReadingListsActivity.class));
			break;
			
		default:
			flag = false;
			break;
		}
		// Returns true only for the two handled items. Any other item returns false, leaving it to
		// other handlers.
		return flag;
	}
}
