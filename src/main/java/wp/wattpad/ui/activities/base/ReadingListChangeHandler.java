/*
 * Keeps the fragment's adapter in step with the reading list changes that ReadingListManager
 * reports, and ignores every event once the fragment's activity is no longer alive. Inserted lists
 * are added and scrolled into view. Removed lists are dropped and the empty state is updated.
 * Renamed lists are renamed in place. Story changes adjust a list's story count.
 */
package wp.wattpad.ui.activities.base;

import java.util.Collections;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class ReadingListChangeHandler implements ReadingListManager.ListChangeListener
{
	final BaseReadingListsFragment fragment;

	ReadingListChangeHandler(BaseReadingListsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onListInserted(ReadingList list)
	{
		if (fragment.isActivityAlive())
		{
			Logger.log(BaseReadingListsFragment.TAG, LogCategory.OTHER, "Inserting new list (" + list.getId() + ") into the adapter.");
			fragment.adapter.addLists(Collections.singletonList(list));

			// Scrolls to the last position so the list added at the end comes into view.
			fragment.recyclerView.scrollToPosition(fragment.layoutManager.getItemCount() - 1);
		}
	}

	@Override
	public void onStoryStateChanged(int state, String listId, Story story)
	{
		if (fragment.isActivityAlive())
		{
			// state is 1-based: state 1 reads VALUES[0], and a state of 0 or past the table throws
			// ArrayIndexOutOfBoundsException. A mapped value of 1 raises the list's story count,
			// and 2 lowers it and then reloads every list.
			switch (StoryChangeSwitchMap.VALUES[state - 1])
			{
				case 1:
					fragment.adapter.adjustStoryCount(listId, true);
					break;

				case 2:
					fragment.adapter.adjustStoryCount(listId, false);

					// Reload all lists from the start.
					fragment.adapter.clearLists();
					fragment.listManager.loadLists(fragment.listLoadListener, true);
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void onAdapterRefreshed()
	{
	}

	@Override
	public void onListRemoved(String listId)
	{
		if (fragment.isActivityAlive())
		{
			Logger.log(BaseReadingListsFragment.TAG, LogCategory.OTHER, "Removing list (" + listId + ") from the adapter.");
			fragment.adapter.removeList(listId);

			fragment.updateEmptyState(null);
		}
	}

	@Override
	public void onListRenamed(String listId, String newName)
	{
		if (fragment.isActivityAlive())
		{
			Logger.log(BaseReadingListsFragment.TAG, LogCategory.OTHER, "Renaming list (" + listId + ") in the adapter.");
			fragment.adapter.renameList(listId, newName);
		}
	}
}
