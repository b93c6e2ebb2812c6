package wp.wattpad.ui.adapters.storylist;

import wp.wattpad.ui.adapters.BaseStoryAdapter.StoryItem;

/**
 * Hears what happens in a list of stories: a row chosen, the selection changed, an action on a
 * row, and the list's refresh starting or ending.
 */
public interface StoryListListener {
    void onItemSelected(String storyId, int position);

    void onSelectionChanged(StoryItem story);

    void onItemAction(String storyId, String action, int position);

    void onRefreshChanged(boolean isRefreshing);
}
