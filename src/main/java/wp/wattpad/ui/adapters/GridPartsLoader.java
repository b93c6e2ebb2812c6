package wp.wattpad.ui.adapters;

/**
 * Finds, off the UI thread, which parts of a grid cell's story are on the device and hands them
 * to the cell.
 */
class GridPartsLoader implements Runnable {
    final StoryGridAdapter adapter;
    final BaseStoryGridAdapter.ViewHolder holder;
    final BaseStoryAdapter.StoryItem item;

    GridPartsLoader(StoryGridAdapter adapter, BaseStoryGridAdapter.ViewHolder holder, BaseStoryAdapter.StoryItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void run() {
        StoryGridAdapter.postSegments(adapter, holder, item, BaseStoryAdapter.loadDownloadedSegments(adapter.storyRepository, item.getId()));
    }
}
