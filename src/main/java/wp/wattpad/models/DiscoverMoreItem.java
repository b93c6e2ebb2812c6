package wp.wattpad.models;

import wp.wattpad.ui.adapters.BaseStoryAdapter;

/**
 * The "discover more stories" tile that a story collection shows after its stories; it is no
 * story, so the adapters skip it when they merge or look up stories.
 */
public class DiscoverMoreItem extends BaseStoryAdapter.StoryItem {
}
