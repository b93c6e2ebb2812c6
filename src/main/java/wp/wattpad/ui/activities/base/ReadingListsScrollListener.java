package wp.wattpad.ui.activities.base;

import wp.wattpad.util.SlidingView;

/**
 * Slides the host's tabs with the lists' scrolling.
 */
class ReadingListsScrollListener extends SlidingView.SliderScrollListener
{
	final BaseReadingListsFragment fragment;

	ReadingListsScrollListener(BaseReadingListsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public SlidingView getSlider()
	{
		return fragment.navigationHost;
	}
}
