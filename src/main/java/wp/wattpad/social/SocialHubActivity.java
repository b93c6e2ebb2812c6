package wp.wattpad.social;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import wp.wattpad.social.tabs.SocialHubTabs;
import wp.wattpad.social.ui.MessageInboxFragment;
import wp.wattpad.social.ui.NewsFeedFragment;
import wp.wattpad.social.ui.NotificationsFragment;
import wp.wattpad.ui.activities.base.ActivityType;
import wp.wattpad.ui.activities.base.WattpadActivity;
import com.google.android.material.tabs.TabLayout;

import wp.wattpad.util.SlidingView;
import wp.wpbeta.R;

/**
 * The social hub: notifications and private messages, in tabs. Launchers name the tab to show
 * with the "initial_tab_position" extra (see SocialHubTabs.Tab). The notifications, inbox and
 * news feed tabs show the notifications, inbox and news feed pages; showing the
 * inbox clears its unread badge. The tab bar
 * on top switches tabs and slides out of the way as a page scrolls.
 */
public class SocialHubActivity extends WattpadActivity implements SlidingView.SliderHost {

    private SlidingView slider;

    @Override
    public int getActivityType() {
        return ActivityType.MAIN;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!loginState.isLoggedIn()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_social_hub);
        setUpTabs();
        if (getIntent().getIntExtra("initial_tab_position", SocialHubTabs.Tab.NOTIFICATIONS - 1) == SocialHubTabs.Tab.INBOX - 1) {
            showInbox();
            return;
        }
        if (getIntent().getIntExtra("initial_tab_position", 0) == SocialHubTabs.Tab.NEWS_FEED - 1) {
            showNewsFeed();
            return;
        }
        showPage(NotificationsFragment.newInstance());
    }

    private void showInbox() {
        showPage(MessageInboxFragment.newInstance()).clearUnreadBadge();
    }

    private void showNewsFeed() {
        showPage(NewsFeedFragment.newInstance());
    }

    /**
     * Shows the page of the chosen tab. A page of the same kind kept from before
     * (the activity is recreated on a tab change) stays; one of another tab is replaced.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T showPage(T page) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.social_hub_page);
        if (shown != null && shown.getClass() == page.getClass()) {
            return (T) shown;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.social_hub_page, page).commitNow();
        return page;
    }

    /** The tab of the shown page is selected; choosing another shows that page instead. */
    private void setUpTabs() {
        TabLayout tabs = findViewById(R.id.social_hub_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.social_hub_tab_notifications));
        tabs.addTab(tabs.newTab().setText(R.string.social_hub_tab_inbox));
        tabs.addTab(tabs.newTab().setText(R.string.social_hub_tab_news_feed));
        tabs.getTabAt(getIntent().getIntExtra("initial_tab_position", 0)).select();
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setIntent(getIntent().putExtra("initial_tab_position", tab.getPosition()));
                recreate();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public SlidingView getSlider() {
        if (slider == null) {
            slider = new SlidingView(findViewById(R.id.social_hub_tabs));
        }
        return slider;
    }
}
