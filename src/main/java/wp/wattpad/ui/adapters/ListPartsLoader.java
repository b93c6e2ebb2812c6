package wp.wattpad.ui.adapters;

/**
 * Finds, off the UI thread, which parts of a list row's story are on the device and hands them
 * to the row.
 */
class ListPartsLoader implements Runnable {
    final StoryListAdapter adapter;
    final BaseStoryListAdapter.ViewHolder holder;
    final BaseStoryAdapter.StoryItem item;

    ListPartsLoader(StoryListAdapter adapter, BaseStoryListAdapter.ViewHolder holder, BaseStoryAdapter.StoryItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void run() {
        StoryListAdapter.postSegments(adapter, holder, item, BaseStoryAdapter.loadDownloadedSegments(adapter.storyRepository, item.getId()));
    }
}
