/*
 * Tracks the stories tab pager. The new-story button hides while a page is dragged and shows again
 * when scrolling stops or a page is selected. Each selection is logged and reported to the
 * activity.
 */
package wp.wattpad.create.ui.activities;

import androidx.viewpager.widget.ViewPager;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener
{

    final MyStoriesActivity activity;

    TabPageChangeListener(MyStoriesActivity mystoriesactivity)
    {
        activity = mystoriesactivity;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // The settling state leaves the button as it is.
        if (state == ViewPager.SCROLL_STATE_DRAGGING)
        {
            activity.getNewStoryButton().hide();
        } else
        if (state == ViewPager.SCROLL_STATE_IDLE)
        {
            activity.getNewStoryButton().show();
            return;
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        Logger.info(MyStoriesActivity.LOG_TAG, "setupTabPageFragment()", LogCategory.USER_INTERACTION, (new StringBuilder("Selected tab position: ")).append(position).toString());
        // Called before currentTabPosition is updated, so onTabSwitched receives the old and the
        // new position, such as 0 and 1.
        activity.onTabSwitched(activity.currentTabPosition, position);
        activity.currentTabPosition = position;
        activity.getNewStoryButton().show();
    }
}
