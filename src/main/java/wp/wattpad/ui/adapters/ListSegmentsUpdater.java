/*
 * Runs on the UI thread after StoryListAdapter.postSegments posts it, drawing downloaded segments
 * onto one list row's progress bar.
 */
package wp.wattpad.ui.adapters;

import android.util.Pair;

import android.view.View;
import java.util.List;

class ListSegmentsUpdater
    implements Runnable
{

    final StoryListAdapter owner;
    final List items;
    final BaseStoryListAdapter.ViewHolder holder;
    final BaseStoryAdapter.StoryItem item;

    ListSegmentsUpdater(StoryListAdapter storyListAdapter, List list, BaseStoryListAdapter.ViewHolder viewHolder, BaseStoryAdapter.StoryItem storyItem)
    {
        owner = storyListAdapter;
        items = list;
        holder = viewHolder;
        item = storyItem;
    }

    @Override
    public void run()
    {
        // Rechecks the tag because the holder may now show another story. On a match it saves the
        // segments on the item, draws each one, shows the overlay and adds the id to the shared
        // downloading set.
        if (!items.isEmpty() && holder.progressBar.getTag().equals(item.getId()))
        {
            item.setPoints(items);
            for (Pair pair : (List<Pair>) items)
            {
                holder.progressBar.addSegment(((Double) pair.first).doubleValue(), ((Double) pair.second).doubleValue());
            }

            holder.progressBar.invalidate();
            holder.progressOverlay.setVisibility(View.VISIBLE);
            BaseStoryAdapter.setDownloading(item.getId(), true);
        }
    }
}
