/*
 * On a tap, stores the tab's category id as a string in the adapter's selectedCategory, redraws
 * every tab so the highlight moves, then reports the tab and its row position to the adapter's tab
 * selection listener if one is set.
 */
package wp.wattpad.discover.home.ui.tabs;

import android.view.View;

/**
 * A tap on a category tab selects that category and tells the tab selection listener.
 */
class CategoryTabClickListener implements View.OnClickListener {
    final CategoryTabsAdapter adapter;
    final CategoryTabsAdapter.CategoryTab tab;
    final int position;

    CategoryTabClickListener(CategoryTabsAdapter adapter, CategoryTabsAdapter.CategoryTab tab, int position) {
        this.adapter = adapter;
        this.tab = tab;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The id is stored as its string form, e.g. id 5 becomes "5".
        adapter.selectedCategory = String.valueOf(tab.getCategoryId());
        // A full refresh, since the previously selected tab must also lose its highlight.
        adapter.notifyDataSetChanged();
        if (adapter.tabSelectionListener != null) {
            adapter.tabSelectionListener.onCategorySelected(tab, position);
        }
    }
}
