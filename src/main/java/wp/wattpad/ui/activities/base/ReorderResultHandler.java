/*
 * Receives the server's answer to a reading list reorder and returns the fragment to its idle
 * state either way. It dismisses the progress dialog, resets the reorder position, flag and list,
 * re-enables swipe-to-refresh and redraws the adapter on the UI thread. On failure it also shows
 * an error and moves the list back in the adapter.
 */
package wp.wattpad.ui.activities.base;

import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.ui.views.SwipeToRefreshRecyclerView;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

class ReorderResultHandler implements ReadingListManager.ReorderCallback
{
	final ReadingListReorderCallback parent;
	final RecyclerView view;

	final int position;

	ReorderResultHandler(ReadingListReorderCallback parent, RecyclerView view, int position)
	{
		this.parent = parent;
		this.view = view;
		this.position = position;
	}

	@Override
	public void onReorderSuccess()
	{
		if (parent.fragment.progressDialog != null)
		{
			parent.fragment.progressDialog.dismiss();
		}

		parent.fragment.reorderFromPosition = -1;
		parent.fragment.isReordering = false;
		parent.fragment.reorderingList = null;
		if (view instanceof SwipeToRefreshRecyclerView)
		{
			((SwipeToRefreshRecyclerView) view).setSwipeToRefreshLayoutEnabled(true);
		}

		ThreadUtils.runOnUiThread(parent.fragment.adapter::notifyDataSetChanged);
	}

	@Override
	public void onReorderFailed()
	{
		if (parent.fragment.getView() != null)
		{
			SnackbarUtils.showLongSnackbar(parent.fragment.getView(), R.string.reading_lists_order_error);
		}

		// Reset the adapter
		if (parent.fragment.reorderFromPosition != -1 && position != -1)
		{
			parent.fragment.adapter.moveList(position, parent.fragment.reorderFromPosition);
		}

		parent.fragment.reorderFromPosition = -1;
		parent.fragment.isReordering = false;
		parent.fragment.reorderingList = null;
		if (view instanceof SwipeToRefreshRecyclerView)
		{
			((SwipeToRefreshRecyclerView) view).setSwipeToRefreshLayoutEnabled(true);
		}

		if (parent.fragment.progressDialog != null)
		{
			parent.fragment.progressDialog.dismiss();
		}

		ThreadUtils.runOnUiThread(parent.fragment.adapter::notifyDataSetChanged);
	}
}
