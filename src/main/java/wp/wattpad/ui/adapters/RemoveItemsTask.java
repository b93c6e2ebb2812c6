/*
 * Drops every display-list entry whose id is in the given list, holding the list's lock while it
 * iterates. It then drops the same ids from the adapter's id map and refreshes the whole view.
 */
package wp.wattpad.ui.adapters;

import java.util.Iterator;
import java.util.List;

/**
 * Removes the items with the given story ids from the adapter and its shared display list.
 */
class RemoveItemsTask implements Runnable {
    final BaseStoryAdapter adapter;
    final List<String> storyIds;

    RemoveItemsTask(BaseStoryAdapter adapter, List<String> storyIds) {
        this.adapter = adapter;
        this.storyIds = storyIds;
    }

    @Override
    public void run() {
        List<BaseStoryAdapter.StoryItem> displayList = this.adapter.getDisplayList();
        // Holding the list's own lock keeps others that lock it from changing it mid-loop;
        // removing through the iterator avoids ConcurrentModificationException.
        synchronized (displayList) {
            for (Iterator<BaseStoryAdapter.StoryItem> iterator = displayList.iterator(); iterator.hasNext(); ) {
                BaseStoryAdapter.StoryItem item = iterator.next();
                // Null entries are skipped and kept; every entry with a listed id goes, duplicates
                // included.
                if (item != null && this.storyIds.contains(item.getId())) {
                    iterator.remove();
                }
            }
        }
        for (String storyId : this.storyIds) {
            this.adapter.itemsById.remove(storyId);
        }
        this.adapter.notifyDataSetChanged();
    }
}
