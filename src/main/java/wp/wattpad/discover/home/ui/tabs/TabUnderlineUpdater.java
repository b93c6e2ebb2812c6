package wp.wattpad.discover.home.ui.tabs;

import android.view.ViewGroup;

/**
 * Once the tab's title is laid out, makes its underline as wide as the title.
 */
class TabUnderlineUpdater implements Runnable {
    final CategoryTabsAdapter adapter;
    final CategoryTabsAdapter.TabViewHolder holder;

    TabUnderlineUpdater(CategoryTabsAdapter adapter, CategoryTabsAdapter.TabViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = holder.getUnderline().getLayoutParams();
        params.width = holder.getTitle().getWidth();
        holder.getUnderline().setLayoutParams(params);
    }
}
