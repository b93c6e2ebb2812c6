package wp.wattpad.ui.adapters;

import java.util.List;

/**
 * Adds items to the adapter and to its shared display list, sorted at once when asked.
 */
class AddItemsTask implements Runnable {
    final BaseStoryAdapter adapter;
    final List<BaseStoryAdapter.StoryItem> items;
    final boolean sortImmediately;

    AddItemsTask(BaseStoryAdapter adapter, List<BaseStoryAdapter.StoryItem> items, boolean sortImmediately) {
        this.adapter = adapter;
        this.items = items;
        this.sortImmediately = sortImmediately;
    }

    @Override
    public void run() {
        this.adapter.putItems(this.items);
        this.adapter.mergeItems(this.items);
        if (this.sortImmediately) {
            SortItemsTask.sort(this.adapter);
        }
        this.adapter.notifyDataSetChanged();
    }
}
