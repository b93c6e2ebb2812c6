package wp.wattpad.ui.activities.base;

/**
 * The case each ReadingListManager.ListChange takes in {@link ReadingListChangeHandler}, by ordinal:
 * 1 for a story added, 2 for a story removed.
 */
final class StoryChangeSwitchMap
{
	static final int[] VALUES = {1, 2};

	private StoryChangeSwitchMap()
	{
	}
}
