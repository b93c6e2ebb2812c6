/*
 * Tracks tab changes in the follow-details pager by handing the previous and newly selected tab to
 * the activity and storing the new one as current. When the profile shown is the logged-in user's,
 * the newly selected fragment's follow list is also refreshed.
 */
package wp.wattpad.profile;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import wp.wattpad.AppState;

class FollowPagerListener extends ViewPager.SimpleOnPageChangeListener
{

	final ProfileFollowDetailsActivity activity;

	FollowPagerListener(ProfileFollowDetailsActivity parentActivity)
	{
		super();
		activity = parentActivity;
	}

	@Override
	public void onPageSelected(int position)
	{
		// The old tab is passed before currentTab is overwritten.
		ProfileFollowDetailsActivity.handlePageChange(activity, activity.currentTab, position);
		activity.currentTab = position;
		String currentUsername = AppState.getInstance().getAccountManager().getLoginUserName();
		if (!TextUtils.isEmpty(currentUsername) && currentUsername.equals(activity.username))
		{
			FollowListFragment fragment = (FollowListFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, position);
			if (fragment != null && fragment.getFollowAdapter() != null)
			{
				fragment.getFollowAdapter().refresh();
			}
		}
	}
}
