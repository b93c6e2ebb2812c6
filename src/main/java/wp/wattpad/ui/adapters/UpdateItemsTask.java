/*
 * Builds fresh items only for the given stories the adapter already shows, marks each selected or
 * not from the id set, and passes them to putItems and then mergeItems before refreshing the view.
 */
package wp.wattpad.ui.adapters;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import wp.wattpad.internal.model.stories.Story;

/**
 * Replaces the items of stories the adapter shows with fresh ones built from the stories.
 */
class UpdateItemsTask implements Runnable {
    final BaseStoryAdapter adapter;
    final List<Story> stories;
    final Set<String> selectedIds;

    UpdateItemsTask(BaseStoryAdapter adapter, List<Story> stories, Set<String> selectedIds) {
        this.adapter = adapter;
        this.stories = stories;
        this.selectedIds = selectedIds;
    }

    @Override
    public void run() {
        List<BaseStoryAdapter.StoryItem> items = new ArrayList<>();
        for (Story story : this.stories) {
            // A story is skipped only if its id is in neither the item ids nor the id map: for
            // stories a, b, c with the adapter holding a and c, items for a and c are built.
            if (!this.adapter.getItemIds().contains(story.getId()) && !this.adapter.itemsById.containsKey(story.getId())) {
                continue;
            }
            BaseStoryAdapter.StoryItem item = BaseStoryAdapter.StoryItem.fromStory(story);
            // With a null id set every rebuilt item is unselected; with ids {c}, only c's item is
            // selected.
            item.setSelected(this.selectedIds != null && this.selectedIds.contains(story.getId()));
            items.add(item);
        }
        this.adapter.putItems(items);
        this.adapter.mergeItems(items);
        this.adapter.notifyDataSetChanged();
    }
}
