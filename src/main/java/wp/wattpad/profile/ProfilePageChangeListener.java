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
    public void onPageScrollStateChanged(int i)
    {
        // A non-zero state means the pager is dragging or settling, so parents are asked not to
        // intercept touches. Once the pager is idle, an open keyboard is closed.
        if (i != 0)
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
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        Logger.info(ProfileActivity.TAG, "setupTabPageFragment()", LogCategory.USER_INTERACTION, (new StringBuilder()).append("Selected tab position: ").append(i).toString());
        // onTabChanged receives the old position before currentTabPosition is updated.
        activity.onTabChanged(activity.currentTabPosition, i);
        activity.currentTabPosition = i;
    }

    final ProfileActivity activity;
}
