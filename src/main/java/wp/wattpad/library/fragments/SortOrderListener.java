/*
 * Maps the tapped row of the sort dialog to a SortOrder by index and logs its enum name. It then
 * stores the order on the fragment and resorts the current adapter.
 */
package wp.wattpad.library.fragments;

import android.content.DialogInterface;

import java.util.List;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Applies the order picked in the sort dialog: it is stored, and the collection sorted by it.
 */
class SortOrderListener implements DialogInterface.OnClickListener {
    final StoryCollectionFragment fragment;
    final String tag;
    final List<SortOrder> sortOrders;

    SortOrderListener(StoryCollectionFragment fragment, String tag, List<SortOrder> sortOrders) {
        this.fragment = fragment;
        this.tag = tag;
        this.sortOrders = sortOrders;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SortOrder order = sortOrders.get(which);
        Logger.log(tag, LogCategory.USER_INTERACTION, "User sorted by " + order.name());
        // The order is stored before sortItems runs, so the resort can use the newly picked order.
        fragment.setSortOrder(order);
        fragment.getCurrentAdapter().sortItems();
        dialog.dismiss();
    }
}
