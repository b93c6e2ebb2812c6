package wp.wattpad.profile;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import wp.wattpad.util.KeyboardUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Page listener for the profile tabs.
 */
class ProfilePageChangeListener
    implements ViewPager.OnPageChangeListener
{

    ProfilePageChangeListener(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // A non-idle state means the pager is dragging or settling, so parents are asked not to
        // intercept touches. Once the pager is idle, an open keyboard is closed.
        if (state != ViewPager.SCROLL_STATE_IDLE)
        {
            activity.viewPager.requestDisallowInterceptTouchEvent(true);
            return;
        }
        if (KeyboardUtils.isKeyboardVisible(activity))
        {
            KeyboardUtils.toggleKeyboard((Context)activity);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        Logger.info(ProfileActivity.TAG, "setupTabPageFragment()", LogCategory.USER_INTERACTION, (new StringBuilder()).append("Selected tab position: ").append(position).toString());
        // onTabChanged receives the old position before currentTabPosition is updated.
        activity.onTabChanged(activity.currentTabPosition, position);
        activity.currentTabPosition = position;
    }

    final ProfileActivity activity;
}
