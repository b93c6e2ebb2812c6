package wp.wattpad.library.fragments;

import android.view.MenuItem;

/**
 * The reading lists tab's edit item: starts the edit action mode.
 */
class EditReadingListsClickListener implements MenuItem.OnMenuItemClickListener {
    final ReadingListCollectionFragment fragment;
    final MenuItem menuItem;

    EditReadingListsClickListener(ReadingListCollectionFragment fragment, MenuItem menuItem) {
        this.fragment = fragment;
        this.menuItem = menuItem;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        fragment.addMenuCallback();
        return true;
    }
}
