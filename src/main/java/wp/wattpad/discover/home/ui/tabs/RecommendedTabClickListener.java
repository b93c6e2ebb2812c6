package wp.wattpad.discover.home.ui.tabs;

import android.view.View;

/**
 * A tap on the recommended tab: no category stays selected.
 */
class RecommendedTabClickListener implements View.OnClickListener {
    final CategoryTabsAdapter adapter;

    RecommendedTabClickListener(CategoryTabsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedCategory = null;
        adapter.notifyDataSetChanged();
    }
}
