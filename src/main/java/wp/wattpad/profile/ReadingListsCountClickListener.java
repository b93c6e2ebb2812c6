/*
 * Handles a tap on the header's reading lists count by moving to the about tab and scrolling it to
 * the reading lists. It acts only on the viewer's own profile, on a public profile, or on a
 * private one that the viewer follows.
 */
package wp.wattpad.profile;

import android.view.View;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class ReadingListsCountClickListener implements View.OnClickListener
{

    ReadingListsCountClickListener(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    @Override
    public void onClick(View view)
    {
        Logger.info(ProfileActivity.TAG, LogCategory.USER_INTERACTION, "User tapped header reading lists count.");
        if (activity.isOwnProfile() || !activity.user.isPrivate() || activity.user.isPrivate() && activity.user.isFollowing())
        {
            // Each later step needs the frame layout, the pager and the pager adapter; if one of
            // them is null, the steps from there on are skipped.
            if (activity.profileFrameLayout != null)
            {
                activity.profileFrameLayout.setContentLayoutPosition(ProfileFrameLayout.ContentPosition.TOP);
                // 255 is full alpha, so the toolbar is opaque while the content sits at the top.
                activity.setToolbarAlpha(255);
                if (activity.viewPager != null)
                {
                    activity.viewPager.setCurrentItem(0);
                    if (activity.pagerAdapter != null)
                    {
                        // The cast expects the current page, now page 0, to be an AboutFragment.
                        AboutFragment tabFragment = (AboutFragment) activity.pagerAdapter.getCurrentFragment();
                        if (tabFragment != null)
                        {
                            tabFragment.scrollToReadingLists();
                        }
                    }
                }
            }
        }
    }

    final ProfileActivity activity;
}
