package wp.wattpad.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wpbeta.R;

/**
 * The followers of a user and the users the user follows, as two tabs, named by the
 * "INTENT_PROFILE_FOLLOW_DETAILS_USERNAME" extra; "INTENT_PROFILE_FOLLOW_DETAILS_LIST_TYPE" (the
 * tab's ordinal) is the tab shown first.
 */
public class ProfileFollowDetailsActivity extends WattpadActivity {

    String username;
    int currentTab;
    ViewPager viewPager;
    FragmentPagerAdapter pagerAdapter;

    public static Intent newIntent(Context context, String username, FollowDetailsTabs.TabType tab) {
        return new Intent(context, ProfileFollowDetailsActivity.class)
                .putExtra("INTENT_PROFILE_FOLLOW_DETAILS_USERNAME", username)
                .putExtra("INTENT_PROFILE_FOLLOW_DETAILS_LIST_TYPE", tab.ordinal());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        username = getIntent().getStringExtra("INTENT_PROFILE_FOLLOW_DETAILS_USERNAME");
        if (username == null) {
            finish();
            return;
        }
        currentTab = getIntent().getIntExtra("INTENT_PROFILE_FOLLOW_DETAILS_LIST_TYPE", FollowDetailsTabs.TabType.Followers.ordinal());
        setContentView(R.layout.activity_profile_follow_details);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return FollowListFragment.newInstance(username, FollowDetailsTabs.TabType.values()[position]);
            }

            @Override
            public int getCount() {
                return FollowDetailsTabs.TabType.values().length;
            }
        };
        viewPager = findViewById(R.id.profile_follow_details_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentTab);
        viewPager.addOnPageChangeListener(new FollowPagerListener(this));
        handlePageChange(this, currentTab, currentTab);
    }

    /**
     * The title names the list of the tab now shown.
     */
    static void handlePageChange(ProfileFollowDetailsActivity activity, int fromTab, int toTab) {
        boolean followers = toTab == FollowDetailsTabs.TabType.Followers.ordinal();
        activity.setTitle(activity.getString(followers ? R.string.profile_followers_of : R.string.profile_following_of, activity.username));
    }
}
