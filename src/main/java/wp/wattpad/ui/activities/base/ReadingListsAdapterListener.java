/*
 * Relays each event of a BaseReadingListsFragment's lists adapter to the callbacks the fragment
 * supplies. It asks for them anew through createAdapterCallbacks on every event and skips the
 * event when that returns null. It writes the fragment's package-visible reorder fields directly,
 * so the fragment and this listener share that drag state.
 */
package wp.wattpad.ui.activities.base;

import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.ui.adapters.ReadingListManagementAdapter;

/**
 * Hears the lists adapter: a pressed drag handle starts a reorder; every event then goes on to
 * the subclass's callbacks, when it gives any.
 */
class ReadingListsAdapterListener implements ReadingListManagementAdapter.ReadingListActionListener
{
	final BaseReadingListsFragment fragment;

	ReadingListsAdapterListener(BaseReadingListsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(ReadingList readingList)
	{
		// Callbacks are not cached. Each event asks the fragment again, so what the fragment
		// returns at that moment decides who hears it.
		BaseReadingListsFragment.AdapterCallbacks callbacks = fragment.createAdapterCallbacks();
		if (callbacks != null)
		{
			callbacks.onItemClick(readingList);
		}
	}

	@Override
	public void onItemLongClick(ReadingList readingList)
	{
		BaseReadingListsFragment.AdapterCallbacks callbacks = fragment.createAdapterCallbacks();
		if (callbacks != null)
		{
			callbacks.onItemLongClick(readingList);
		}
	}

	@Override
	public void onItemSelected(ReadingList readingList)
	{
		BaseReadingListsFragment.AdapterCallbacks callbacks = fragment.createAdapterCallbacks();
		if (callbacks != null)
		{
			callbacks.onItemSelected(readingList);
		}
	}

	@Override
	public void onOverflowClick(ReadingList readingList, int position)
	{
		BaseReadingListsFragment.AdapterCallbacks callbacks = fragment.createAdapterCallbacks();
		if (callbacks != null)
		{
			callbacks.onOverflowClick(readingList, position);
		}
	}

	@Override
	public void onDragHandleTouch(ReadingList readingList)
	{
		// The drag state that the reorder callbacks read and reset; no refresh while dragging.
		fragment.isReordering = true;
		// The start index is found by equality in the adapter's current lists, and it is -1 if the
		// list is not there.
		fragment.reorderFromPosition = fragment.adapter.getLists().indexOf(readingList);
		fragment.reorderingList = readingList;
		fragment.recyclerView.setSwipeToRefreshLayoutEnabled(false);
		// ReadingListsDividerDecoration compares rows with this highlighted item and omits the
		// divider under the dragged list.
		fragment.dividerDecoration.setHighlightedItem(readingList);

		// Callbacks run after the drag state is set, so they already see isReordering and the
		// start position.
		BaseReadingListsFragment.AdapterCallbacks callbacks = fragment.createAdapterCallbacks();
		if (callbacks != null)
		{
			callbacks.onDragHandleTouch(readingList);
		}
	}
}
