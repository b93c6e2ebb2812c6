/*
 * Drives drag-to-reorder for the reading lists RecyclerView and sends the final order to
 * ReadingListManager. Long press is off, so drags must be started elsewhere; while the device is
 * online, items move only up and down, and each step moves the list in the adapter. When a drag
 * ends at a new position with a recorded start and list, a progress dialog is shown and the
 * request goes to a ReorderResultHandler, which resets the reorder state.
 */
package wp.wattpad.ui.activities.base;

import android.app.ProgressDialog;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.ui.views.SwipeToRefreshRecyclerView;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

class ReadingListReorderCallback extends ItemTouchHelper.Callback
{
	final BaseReadingListsFragment fragment;

	ReadingListReorderCallback(BaseReadingListsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean isLongPressDragEnabled()
	{
		return false;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target)
	{
		int targetPos = target.getAdapterPosition();
		int sourcePos = source.getAdapterPosition();

		// Positions are NO_POSITION while a holder is not bound to an adapter position; returning
		// false then tells ItemTouchHelper that no move took place.
		if (targetPos != RecyclerView.NO_POSITION && sourcePos != RecyclerView.NO_POSITION)
		{
			fragment.adapter.moveList(sourcePos, targetPos);
			return true;
		}

		return false;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
	{
		// Offline, every movement is disabled, so no drag can start or go on.
		if (NetworkUtils.getInstance().isConnected())
		{
			return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
		}
		else
		{
			if (fragment.getView() != null)
			{
				SnackbarUtils.showSnackbar(fragment.getView(), R.string.create_offline_sorting_error);
			}

			// Cancel a reorder that is in progress.
			if (fragment.isReordering)
			{
				fragment.isReordering = false;
				if (recyclerView instanceof SwipeToRefreshRecyclerView)
				{
					((SwipeToRefreshRecyclerView) recyclerView).setSwipeToRefreshLayoutEnabled(true);
				}

				ThreadUtils.runOnUiThread(fragment.adapter::notifyDataSetChanged);
			}

			return makeMovementFlags(0, 0);
		}
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
	{
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
	{
		super.clearView(recyclerView, viewHolder);

		int movedTo = viewHolder.getAdapterPosition();

		// Example: dragging from position 2 to 5 sends a reorder with movedTo 5. Dropping back at
		// 2, or ending after an offline cancel has set isReordering to false, sends nothing.
		if (fragment.isReordering
				&& fragment.reorderingList != null
				&& fragment.reorderFromPosition >= 0
				&& movedTo >= 0
				&& fragment.reorderFromPosition != movedTo)
		{
			fragment.dividerDecoration.setHighlightedItem(null);
			// Dismissing any earlier dialog first keeps only one progress dialog on screen.
			if (fragment.progressDialog != null)
			{
				fragment.progressDialog.dismiss();
			}
			fragment.progressDialog = ProgressDialog.show(
					fragment.requireContext(),
					null,
					fragment.getString(R.string.reading_lists_reordering));

			fragment.listManager.reorderList(fragment.adapter.getLists(),
					fragment.reorderingList,
					movedTo,
					new ReorderResultHandler(this, recyclerView, movedTo));
		}
	}
}
