/*
 * Builds a two-page ViewPager and one title view per Tab in tabTitleListContainer, with an
 * underline shown only under the current page's title. A Tab's ordinal serves both as its title's
 * child index and as its pager position, so the enum, the titles and the pages must stay in the
 * same order. Underlines are updated on title clicks and on every page change. Activity results go
 * to the FacebookHelper first.
 */
package wp.wattpad.onboarding.ui.activities.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import wp.wattpad.onboarding.ui.views.FindWattpadUsersAndInviteApplicationView;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.social.FacebookHelper;
import wp.wpbeta.R;

/**
 * Two tabs: users to follow (Facebook friends with accounts, or popular writers), and an invite
 * for Facebook friends to join. The selected tab's title is underlined.
 */
public class InviteFriendsActivity extends WattpadActivity {
    LinearLayout tabTitleListContainer;
    ViewPager viewPager;
    /**
     * One helper is shared by the activity and the pages, so results of Facebook flows started
     * from a page come back through onActivityResult here.
     */
    FacebookHelper facebookHelper;

    public static Intent newIntent(Context context) {
        return new Intent(context, InviteFriendsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friends_activity);
        facebookHelper = new FacebookHelper(this);
        tabTitleListContainer = findViewById(R.id.tab_title_list_container);
        viewPager = findViewById(R.id.invite_friends_pager);
        // The helper is created before the adapter, since the adapter's pages read
        // activity.facebookHelper.
        viewPager.setAdapter(new FriendsPagerAdapter(this));
        for (FriendsPagerAdapter.Tab tab : FriendsPagerAdapter.Tab.values()) {
            // Inflated without attaching and added below, in enum order, so FIND_FRIENDS is child
            // 0 and INVITE_FRIENDS child 1.
            View title = getLayoutInflater().inflate(R.layout.invite_friends_tab_title, tabTitleListContainer, false);
            ((TextView) title.findViewById(R.id.tab_title)).setText(tab.title);
            // Only FIND_FRIENDS starts underlined, matching the pager's first position, 0.
            title.findViewById(R.id.tab_title_underline).setVisibility(tab == FriendsPagerAdapter.Tab.FIND_FRIENDS ? View.VISIBLE : View.INVISIBLE);
            tabTitleListContainer.addView(title);
        }
        // Sets both underlines directly as well as moving the pager; onPageSelected sets them
        // again if the page changes.
        tabTitleListContainer.getChildAt(FriendsPagerAdapter.Tab.FIND_FRIENDS.ordinal()).setOnClickListener(view -> {
            tabTitleListContainer.getChildAt(FriendsPagerAdapter.Tab.FIND_FRIENDS.ordinal()).findViewById(R.id.tab_title_underline).setVisibility(View.VISIBLE);
            tabTitleListContainer.getChildAt(FriendsPagerAdapter.Tab.INVITE_FRIENDS.ordinal()).findViewById(R.id.tab_title_underline).setVisibility(View.INVISIBLE);
            viewPager.setCurrentItem(FriendsPagerAdapter.Tab.FIND_FRIENDS.ordinal());
        });
        tabTitleListContainer.getChildAt(FriendsPagerAdapter.Tab.INVITE_FRIENDS.ordinal()).setOnClickListener(new InviteFriendsTabClickListener(this));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every title is updated: for position 1, child 1 gets VISIBLE and child 0
                // INVISIBLE. INVISIBLE keeps the underline's space, so the titles do not shift.
                for (int i = 0; i < tabTitleListContainer.getChildCount(); i++) {
                    tabTitleListContainer.getChildAt(i).findViewById(R.id.tab_title_underline).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper returns true when it handled the result; only otherwise does the base class
        // see it.
        if (!facebookHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Static accessors for package classes that need the title row or the pager.
     */
    static LinearLayout getTabTitleListContainer(InviteFriendsActivity activity) {
        return activity.tabTitleListContainer;
    }

    static ViewPager getViewPager(InviteFriendsActivity activity) {
        return activity.viewPager;
    }

    /** The pages, in tab order. */
    static class FriendsPagerAdapter extends PagerAdapter {
        /**
         * Declaration order sets the ordinals, which are used as pager positions and title child
         * indexes.
         */
        enum Tab {
            FIND_FRIENDS(R.string.onboarding_find_friends_tab),
            INVITE_FRIENDS(R.string.onboarding_invite_friends_tab);

            /**
             * A string resource id.
             */
            final int title;

            Tab(int title) {
                this.title = title;
            }
        }

        private final InviteFriendsActivity activity;

        FriendsPagerAdapter(InviteFriendsActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // One page per Tab, so two.
            return Tab.values().length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page;
            // Any position other than FIND_FRIENDS's ordinal builds the invite page.
            if (position == Tab.FIND_FRIENDS.ordinal()) {
                // Built in code, not inflated; once addView below attaches it to the window, its
                // onAttachedToWindow starts the user search.
                page = new FindWattpadUsersAndInviteApplicationView(activity, activity.facebookHelper);
            } else {
                page = activity.getLayoutInflater().inflate(R.layout.invite_friends_page, container, false);
                Button invite = page.findViewById(R.id.invite_facebook_friends);
                // A snackbar on the activity's content view confirms a sent invite; a cancel does
                // nothing.
                invite.setOnClickListener(v -> activity.facebookHelper.openAppInviteDialog(new FacebookHelper.InviteDialogListener() {
                    @Override
                    public void onInviteSent() {
                        SnackbarUtils.showSnackbar(activity.findViewById(android.R.id.content), R.string.onboarding_invite_friends_sent);
                    }

                    @Override
                    public void onInviteCancelled() {
                    }
                }));
            }
            // The page must be added to the container here; the returned view is the key that
            // isViewFromObject compares against.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view detaches it, and for the find page detaching sets isActive false,
            // so results that arrive later are dropped.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
