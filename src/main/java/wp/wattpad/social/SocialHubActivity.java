package wp.wattpad.social;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.models.FollowRequest;
import wp.wattpad.notifications.NotificationManager;
import wp.wattpad.notifications.events.CommentEvent;
import wp.wattpad.notifications.events.NotificationEvent;
import wp.wattpad.notifications.ui.NotificationAdapter;
import wp.wattpad.notifications.ui.views.NotificationCommentDialogFragment;
import wp.wattpad.notifications.ui.views.NotificationView;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.social.tabs.SocialHubTabs;
import wp.wattpad.social.ui.MessageInboxFragment;
import wp.wattpad.social.ui.NewsFeedFragment;
import wp.wattpad.ui.activities.base.ActivityType;
import wp.wattpad.ui.activities.base.WattpadActivity;
import com.google.android.material.tabs.TabLayout;

import wp.wattpad.util.SlidingView;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * The social hub: notifications and private messages, in tabs. Launchers name the tab to show
 * with the "initial_tab_position" extra (see SocialHubTabs.Tab). The notifications tab lists the
 * logged-in user's notifications feed, loading the next page when its end is reached; a tap on a
 * notification opens the profile of the user it tells of, and a comment's reply action a sheet to
 * answer it in. The inbox and news feed tabs show the inbox and news feed pages; showing the
 * inbox clears its unread badge. The tab bar
 * on top switches tabs and slides out of the way as a page scrolls.
 */
public class SocialHubActivity extends WattpadActivity implements NotificationManager.Listener,
        NotificationView.Listener, NotificationAdapter.FollowRequestListener,
        SlidingView.SliderHost {

    private NotificationAdapter adapter;
    private String nextCursor;
    private boolean isLoading;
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
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.social_hub_page);
        if (page != null) {
            getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        }
        adapter = new NotificationAdapter(this, this, this);
        RecyclerView list = findViewById(R.id.social_hub_notification_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1) && nextCursor != null) {
                    loadNotifications(nextCursor);
                }
            }
        });
        loadNotifications(null);
    }

    private void showInbox() {
        showPage(MessageInboxFragment.newInstance()).clearUnreadBadge();
    }

    private void showNewsFeed() {
        showPage(NewsFeedFragment.newInstance());
    }

    /**
     * Shows the page in place of the notifications list. A page of the same kind kept from before
     * (the activity is recreated on a tab change) stays; one of another tab is replaced.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T showPage(T page) {
        findViewById(R.id.social_hub_notification_list).setVisibility(View.GONE);
        findViewById(R.id.social_hub_page).setVisibility(View.VISIBLE);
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

    private void loadNotifications(String cursor) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        adapter.setLoading(true);
        AppState.getAppComponent().notificationManager().fetchNotifications(cursor, this);
    }

    @Override
    public void onNotificationsLoaded(List<NotificationEvent> notifications, String next) {
        if (!isActivityStateValid()) {
            return;
        }
        adapter.setLoading(false);
        adapter.addEvents(notifications);
        nextCursor = next;
        isLoading = false;
        findViewById(R.id.social_hub_notifications_empty).setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNotificationsError() {
        if (!isActivityStateValid()) {
            return;
        }
        adapter.setLoading(false);
        isLoading = false;
        SnackbarUtils.showSnackbar(getContentView(), R.string.refresh_failure);
    }

    @Override
    public void onNotificationClicked(NotificationEvent notification) {
        if (notification.getActor() != null && notification.getActor().username != null) {
            startActivity(ProfileActivity.newIntent(this, notification.getActor().username));
        }
    }

    /** A comment is answered in a sheet over the feed. */
    @Override
    public void onReplyClicked(NotificationEvent notification) {
        if (notification instanceof CommentEvent) {
            NotificationCommentDialogFragment reply = NotificationCommentDialogFragment.newInstance((CommentEvent) notification);
            reply.show(getSupportFragmentManager(), reply.getTag());
        }
    }

    @Override
    public void onDeleteClicked(NotificationEvent notification) {
    }

    @Override
    public void onReportClicked(NotificationEvent notification) {
    }

    @Override
    public void onErrorMessage(String message) {
        SnackbarUtils.showSnackbar(getContentView(), message);
    }

    @Override
    public void onFollowRequestAnswered(FollowRequest request, boolean accepted) {
        adapter.removeFollowRequest(request);
    }
}
