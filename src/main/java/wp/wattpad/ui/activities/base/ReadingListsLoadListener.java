/*
 * Applies each page of reading lists, or a load failure, to the fragment while its activity is
 * still alive. A page ends the loading row and clears the old lists when it answers a
 * pull-to-refresh. It then stores the next page cursor, adds the lists and updates the empty
 * state, and a non-empty page tells a WattpadActivity host that its content has loaded. A failure
 * shows its message as a snackbar and as the empty-state text, and stops loading, reordering and
 * refreshing.
 */
package wp.wattpad.ui.activities.base;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.util.SnackbarUtils;

class ReadingListsLoadListener implements ReadingListManager.ListsLoadListener
{
	final BaseReadingListsFragment fragment;

	ReadingListsLoadListener(BaseReadingListsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onListsLoaded(List<ReadingList> lists, String pageCursor)
	{
		if (fragment.isActivityAlive())
		{
			fragment.adapter.setLoading(false);

			if (fragment.swipeRefreshLayout != null && fragment.swipeRefreshLayout.isRefreshing())
			{
				fragment.swipeRefreshLayout.setRefreshing(false);
				// Clearing only on a refresh means a refresh replaces the lists, while paged loads
				// add to them.
				fragment.adapter.clearLists();
			}

			fragment.pageCursor = pageCursor;
			fragment.adapter.setReorderable(pageCursor != null);

			fragment.emptyStateView.setVisibility(View.GONE);
			fragment.adapter.addLists(lists);

			fragment.updateEmptyState(null);

			FragmentActivity activity = fragment.getActivity();
			if (lists.size() > 0 && activity instanceof WattpadActivity)
			{
				((WattpadActivity) activity).onContentLoaded();
			}
		}
	}

	@Override
	public void onLoadFailed(String message)
	{
		if (fragment.isActivityAlive())
		{
			SnackbarUtils.showSnackbar(fragment.getView(), message);
			fragment.adapter.setLoading(false);
			fragment.adapter.setReorderable(false);

			fragment.updateEmptyState(message);

			if (fragment.swipeRefreshLayout != null && fragment.swipeRefreshLayout.isRefreshing())
			{
				fragment.swipeRefreshLayout.setRefreshing(false);
			}
		}
	}

}
