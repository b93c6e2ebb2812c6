/*
 * Fetches the next page of the fragment user's reading lists when scrolling asks for more, using
 * the stored page cursor and the fragment's shared load listener.
 */
package wp.wattpad.ui.activities.base;

import wp.wattpad.ui.adapters.LoadMoreAdapter;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

class ReadingListsLoadMoreListener extends LoadMoreAdapter.LoadMoreScrollListener
{
	final BaseReadingListsFragment fragment;

	ReadingListsLoadMoreListener(BaseReadingListsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore()
	{
		// Offline, no request is made: the connection error is shown, becomes the empty-state text
		// if nothing has loaded, and loading and reordering are turned off.
		if (!NetworkUtils.getInstance().isConnected())
		{
			final String message = fragment.getString(R.string.connectionerror);
			if (fragment.getView() != null)
			{
				SnackbarUtils.showSnackbar(fragment.getView(), message);
			}

			// Show the error as the empty state if nothing has been loaded.
			fragment.updateEmptyState(message);

			fragment.adapter.setLoading(false);
			fragment.adapter.setReorderable(false);
		}
		else
		{
			// With no user there is nothing to fetch, so only the loading row is cleared.
			if (fragment.user != null)
			{
				fragment.listManager.fetchLists(fragment.user.getUsername(),
						fragment.pageCursor, true, fragment.listLoadListener);
			}
			else
			{
				fragment.adapter.setLoading(false);
				fragment.adapter.setReorderable(false);
			}
		}
	}
}
