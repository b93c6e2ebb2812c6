package wp.wattpad.ui.adapters;

import android.util.Pair;

import android.view.View;
import java.util.List;

/**
 * Applies loaded segments to a grid cell on the UI thread.
 */
class GridSegmentsUpdater implements Runnable {
    final StoryGridAdapter owner;
    final List items;
    final BaseStoryGridAdapter.ViewHolder holder;
    final BaseStoryAdapter.StoryItem item;

    GridSegmentsUpdater(StoryGridAdapter owner, List list, BaseStoryGridAdapter.ViewHolder holder, BaseStoryAdapter.StoryItem item) {
        this.owner = owner;
        this.items = list;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void run() {
        // The holder may have been bound to another story since this was posted.
        if (!items.isEmpty() && holder.progressBar.getTag().equals(item.getId())) {
            item.setPoints(items);
            for (Pair pair : (List<Pair>) items) {
                holder.progressBar.addSegment((Double) pair.first, (Double) pair.second);
            }
            holder.progressBar.invalidate();
            holder.progressOverlay.setVisibility(View.VISIBLE);
            BaseStoryAdapter.setDownloading(item.getId(), true);
        }
    }
}
