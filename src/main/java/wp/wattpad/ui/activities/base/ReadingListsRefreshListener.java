package wp.wattpad.ui.activities.base;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh: loads the first page again from the server; the load listener then replaces
 * the lists shown.
 */
class ReadingListsRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
	final BaseReadingListsFragment fragment;

	ReadingListsRefreshListener(BaseReadingListsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRefresh()
	{
		fragment.listManager.loadLists(fragment.listLoadListener, false);
	}
}
