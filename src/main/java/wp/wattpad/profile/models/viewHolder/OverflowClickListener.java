/*
 * Builds the reading-list header's popup menu on each tap, anchored on the tapped view, and sends
 * its item clicks to ReadingListMenuClickListener.
 */
package wp.wattpad.profile.models.viewHolder;

import android.view.View;
import android.widget.PopupMenu;

import wp.wpbeta.R;

/**
 * Opens the reading-list header's menu: create a list, or manage the lists.
 */
class OverflowClickListener implements View.OnClickListener {
    final ReadingListHeaderViewHolder headerViewHolder;

    OverflowClickListener(ReadingListHeaderViewHolder holder) {
        headerViewHolder = holder;
    }

    @Override
    public void onClick(View v) {
        // The new menu replaces the one stored on the header holder, so the holder always keeps
        // the latest menu.
        headerViewHolder.popupMenu = new PopupMenu(headerViewHolder.context, v);
        headerViewHolder.popupMenu.inflate(R.menu.profile_reading_list_header_menu);
        headerViewHolder.popupMenu.setOnMenuItemClickListener(new ReadingListMenuClickListener(this));
        headerViewHolder.popupMenu.show();
    }
}
