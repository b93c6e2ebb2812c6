/*
 * Opens the overflow PopupMenu for one part row of MovablePartsAdapter, anchored on that row's
 * overflow view. It first closes any menu already open and stores the new menu in the adapter.
 * Menu item clicks go to a PartMenuItemClickListener built from this listener.
 */
package wp.wattpad.create.ui.adapters;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wpbeta.R;

class PartOverflowClickListener
	implements android.view.View.OnClickListener
{

	final MovablePartsAdapter adapter;
	final MovablePartsAdapter.PartViewHolder holder;
	final MyPart part;

	PartOverflowClickListener(MovablePartsAdapter movablepartsadapter, MovablePartsAdapter.PartViewHolder partviewholder, MyPart mypart)
	{
		adapter = movablepartsadapter;
		holder = partviewholder;
		part = mypart;
	}

	@Override
	public void onClick(View view)
	{
		if (adapter.popupMenu != null)
		{
			adapter.popupMenu.dismiss();
		}
		// Replacing the adapter's field means only the newest menu is tracked, so dismissPopupMenu
		// closes that one.
		adapter.popupMenu = new PopupMenu(adapter.context, holder.overflowView);
		Menu menu = adapter.popupMenu.getMenu();
		adapter.popupMenu.getMenuInflater().inflate(adapter.menuResId, menu);
		adapter.popupMenu.setOnMenuItemClickListener(new PartMenuItemClickListener(this));
		// Drafts cannot be unpublished, published parts cannot be published again
		MenuItem item;
		if (part.isDraft())
		{
			item = menu.findItem(R.id.unpublish_part);
		} else
		{
			item = menu.findItem(R.id.publish_part);
		}
		item.setVisible(false);
		adapter.popupMenu.show();
	}
}
