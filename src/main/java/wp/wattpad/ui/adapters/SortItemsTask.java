/*
 * Sorts the adapter's display list under the list's lock, using the adapter's item cache as the
 * comparator, and then refreshes the view; the static sort can also run alone, with no refresh.
 */
package wp.wattpad.ui.adapters;

import java.util.Collections;
import java.util.List;

/**
 * Sorts the adapter's shared display list in the order its comparator holds.
 */
class SortItemsTask implements Runnable {
    final BaseStoryAdapter adapter;

    SortItemsTask(BaseStoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        sort(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    static void sort(BaseStoryAdapter adapter) {
        List<BaseStoryAdapter.StoryItem> displayList = adapter.getDisplayList();
        synchronized (displayList) {
            // Collections.sort is stable, so items that compare equal keep their order.
            Collections.sort(displayList, adapter.getItemCache());
        }
    }
}
