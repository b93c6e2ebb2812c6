package wp.wattpad.discover.home.ui.tabs;

import android.view.View;
import android.widget.AdapterView;

/**
 * Choosing a category in the "more" spinner selects it: it moves into the tab row, and the tab
 * selection listener is told. The "More" prompt at the top selects nothing.
 */
class MoreCategoriesSelectedListener implements AdapterView.OnItemSelectedListener {
    final CategoryTabsAdapter adapter;
    final int position;

    MoreCategoriesSelectedListener(CategoryTabsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
        if (index == 0) {
            return;
        }
        MoreCategoriesSpinnerAdapter spinner = (MoreCategoriesSpinnerAdapter) parent.getAdapter();
        CategoryTabsAdapter.CategoryTab tab = (CategoryTabsAdapter.CategoryTab) spinner.categories.get(index - 1);
        parent.setSelection(0);
        adapter.selectCategory(String.valueOf(tab.getCategoryId()));
        spinner.remove(tab.getName());
        if (adapter.tabSelectionListener != null) {
            adapter.tabSelectionListener.onMoreSelected();
            adapter.tabSelectionListener.onCategorySelected(tab, position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
