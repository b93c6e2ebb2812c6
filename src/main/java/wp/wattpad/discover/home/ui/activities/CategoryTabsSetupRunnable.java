/*
 * Attaches the category tab row to a discover activity's module list when run. It adds the header
 * view, stores the recycler view and adapter on the activity, wires the selection listener, and
 * re-applies any category already selected.
 */
package wp.wattpad.discover.home.ui.activities;

import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.discover.home.ui.tabs.CategoryTabsAdapter;

class CategoryTabsSetupRunnable
    implements Runnable
{

    CategoryTabsSetupRunnable(BaseDiscoverActivity basediscoveractivity, RecyclerView recyclerview, CategoryTabsAdapter categoryTabsAdapter, CategoryTabsAdapter.TabSelectionListener listener)
    {
        activity = basediscoveractivity;
        recyclerView = recyclerview;
        tabsAdapter = categoryTabsAdapter;
        tabSelectionListener = listener;
    }

    @Override
    public void run()
    {
        // Does nothing if the activity is no longer valid by the time the runnable runs.
        if(!activity.isActivityStateValid())
            return;
        activity.modulesListView.addHeaderView(activity.tabsHeaderView);
        activity.tabsRecyclerView = recyclerView;
        tabsAdapter.setTabSelectionListener(tabSelectionListener);
        recyclerView.setAdapter(tabsAdapter);
        activity.tabsAdapter = tabsAdapter;
        // A category chosen before the tabs existed is applied now, which may also move it out of
        // the overflow spinner into the tab row.
        if(activity.selectedCategoryId != null)
            tabsAdapter.selectCategory(activity.selectedCategoryId);
    }

    final BaseDiscoverActivity activity;
    final RecyclerView recyclerView;
    final CategoryTabsAdapter tabsAdapter;
    final CategoryTabsAdapter.TabSelectionListener tabSelectionListener;
}
