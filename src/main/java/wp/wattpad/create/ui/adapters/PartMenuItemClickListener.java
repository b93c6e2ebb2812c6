package wp.wattpad.create.ui.adapters;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

/** Hands the chosen overflow action of a part to the adapter's listener. */
class PartMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final PartOverflowClickListener owner;

    PartMenuItemClickListener(PartOverflowClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        owner.adapter.popupMenu = null;
        owner.adapter.moveListener.onPartMenuItemClicked(owner.part, item.getItemId());
        return true;
    }
}
