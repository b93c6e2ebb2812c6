package wp.wattpad.ui.activities.base;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh: brings the stored lists up to date with the server; the load listener then replaces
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
		fragment.listManager.updateReadingLists(fragment.listLoadListener);
	}
}
