/*
 * On a tap, marks the tab's name as the adapter's selection, redraws the tabs, and starts the
 * browse screen for that name as a tag topic, using the tapped view's context.
 */
package wp.wattpad.discover.home.ui.tabs;

import android.view.View;

import wp.wattpad.discover.browse.activities.BrowseCategoryTagActivity;
import wp.wattpad.discover.browse.models.TopicListItem;

/**
 * A tap on a tag tab selects the tag and opens its stories.
 */
class TagTabClickListener implements View.OnClickListener {
    final CategoryTabsAdapter adapter;
    final CategoryTabsAdapter.Tab tab;
    final int position;

    TagTabClickListener(CategoryTabsAdapter adapter, CategoryTabsAdapter.Tab tab, int position) {
        this.adapter = adapter;
        this.tab = tab;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The tag's name, not a category id, is what gets stored as the selection.
        adapter.selectedCategory = tab.getName();
        adapter.notifyDataSetChanged();
        // Unlike a category tab, no tab selection listener is told; the tag's stories open in a
        // separate browse activity.
        view.getContext().startActivity(BrowseCategoryTagActivity.newIntent(view.getContext(),
                new TopicListItem(tab.getName(), TopicListItem.Type.TAG)));
    }
}
