package wp.wattpad.models;

import wp.wattpad.ui.adapters.BaseStoryAdapter;

/**
 * A slot in a story collection that holds no story yet; sorting leaves it where it is.
 */
public class PlaceholderItem extends BaseStoryAdapter.StoryItem {
}
