package wp.wattpad.social;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.feed.FeedApi;
import wp.wattpad.feed.FeedItemFactory;
import wp.wattpad.feed.FeedPage;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.messages.MessageManager;
import wp.wattpad.messages.drama;
import wp.wattpad.messages.model.InboxMessage;
import wp.wattpad.messages.model.MessageItem;
import wp.wattpad.models.FollowRequest;
import wp.wattpad.newsfeed.model.GroupedEvent;
import wp.wattpad.newsfeed.model.NewsFeedEvent;
import wp.wattpad.notifications.NotificationManager;
import wp.wattpad.notifications.events.CommentEvent;
import wp.wattpad.notifications.events.NotificationEvent;
import wp.wattpad.notifications.ui.NotificationAdapter;
import wp.wattpad.notifications.ui.views.NotificationCommentDialogFragment;
import wp.wattpad.notifications.ui.views.NotificationView;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.social.tabs.SocialHubTabs;
import wp.wattpad.ui.activities.MessageChatActivity;
import wp.wattpad.ui.activities.base.ActivityType;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * The social hub: notifications and private messages, in tabs. Launchers name the tab to show
 * with the "initial_tab_position" extra (see SocialHubTabs.Tab). The notifications tab lists the
 * logged-in user's notifications feed, loading the next page when its end is reached; a tap on a
 * notification opens the profile of the user it tells of, and a comment's reply action a sheet to
 * answer it in. The inbox tab lists the conversations, unread ones from the staff first (drama);
 * a tap opens the chat with that user. The news feed tab lists what the users followed did, a
 * group of events as one row that a tap expands into its events (fetched once) and collapses.
 */
public class SocialHubActivity extends WattpadActivity implements NotificationManager.Listener,
        NotificationView.Listener, NotificationAdapter.FollowRequestListener, MessageManager.MessageListener,
        FeedApi.FeedListener {

    private NotificationAdapter adapter;
    private String nextCursor;
    private boolean isLoading;
    private final List<InboxMessage> conversations = new ArrayList<>();
    private ArrayAdapter<String> inboxAdapter;
    private final List<FeedItem> feedEvents = new ArrayList<>();
    private ArrayAdapter<CharSequence> feedAdapter;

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
        if (getIntent().getIntExtra("initial_tab_position", SocialHubTabs.Tab.NOTIFICATIONS - 1) == SocialHubTabs.Tab.INBOX - 1) {
            showInbox();
            return;
        }
        if (getIntent().getIntExtra("initial_tab_position", 0) == SocialHubTabs.Tab.NEWS_FEED - 1) {
            showNewsFeed();
            return;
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
        findViewById(R.id.social_hub_notification_list).setVisibility(View.GONE);
        ListView inbox = findViewById(R.id.social_hub_inbox_list);
        inbox.setVisibility(View.VISIBLE);
        inboxAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        inbox.setAdapter(inboxAdapter);
        inbox.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, MessageChatActivity.class)
                .putExtra("INTENT_CHAT_USER_NAME", conversations.get(position).getUser().getUsername())
                .putExtra("INTENT_CHAT_USER_AVATAR", conversations.get(position).getUser().getAvatarUrl())));
        MessageManager messageManager = AppState.getAppComponent().privateMessageManager();
        messageManager.addListener(this);
        messageManager.retrieveMessages(MessageManager.RequestType.INBOX_MESSAGES, true);
    }

    private void showNewsFeed() {
        findViewById(R.id.social_hub_notification_list).setVisibility(View.GONE);
        ListView feed = findViewById(R.id.social_hub_news_feed_list);
        feed.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.social_hub_notifications_empty)).setText(R.string.news_feed_no_news);
        feedAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        feed.setAdapter(feedAdapter);
        feed.setOnItemClickListener((parent, view, position, id) -> {
            if (feedEvents.get(position) instanceof GroupedEvent) {
                toggleGroup((GroupedEvent) feedEvents.get(position));
            }
        });
        FeedApi.fetchFeed(this, FeedApi.FeedType.NEWS_FEED, loginState.getUsername(), FeedApi.RefreshPosition.REFRESH_AT_TOP,
                FeedApi.ReturnType.html, null, null, null, false);
    }

    /** Lists the news feed's events; the page arrives on a network thread. */
    @Override
    public void onFeedLoaded(FeedApi.RefreshPosition refreshPosition, FeedPage feedPage) {
        runOnUiThread(() -> {
            feedEvents.clear();
            feedEvents.addAll(feedPage.getItems());
            showFeedEvents();
        });
    }

    @Override
    public void onError(String error) {
        runOnUiThread(() -> SnackbarUtils.showSnackbar(getContentView(), error));
    }

    private void showFeedEvents() {
        feedAdapter.clear();
        for (FeedItem event : feedEvents) {
            feedAdapter.add(Html.fromHtml(event.getJson().optString("title")).toString());
        }
        findViewById(R.id.social_hub_notifications_empty).setVisibility(feedEvents.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the group's events below it, or hides them when shown. They are fetched from the
     * group's URL the first time.
     */
    void toggleGroup(GroupedEvent group) {
        List<FeedItem> children = new ArrayList<>(group.getChildEvents());
        if (children.isEmpty()) {
            ThreadUtils.execute(() -> {
                try {
                    JSONObject page = (JSONObject) AppState.getAppComponent().connectionUtils().request(
                            group.getGroupUrl() + "&return=html", null, HttpMethod.GET, ResponseType.JSON_OBJECT);
                    JSONArray feed = page.optJSONArray("feed");
                    for (int i = 0; feed != null && i < feed.length(); i++) {
                        group.getChildEvents().add((NewsFeedEvent) FeedItemFactory.createItem(feed.optJSONObject(i), FeedApi.ReturnType.html));
                    }
                    if (!group.getChildEvents().isEmpty()) {
                        runOnUiThread(() -> toggleGroup(group));
                    }
                } catch (ConnectionException e) {
                    runOnUiThread(() -> onError(e.getMessage()));
                }
            });
            return;
        }
        if (feedEvents.contains(children.get(0))) {
            feedEvents.removeAll(children);
        } else {
            feedEvents.addAll(feedEvents.indexOf(group) + 1, children);
        }
        showFeedEvents();
    }

    @Override
    protected void onDestroy() {
        if (inboxAdapter != null) {
            AppState.getAppComponent().privateMessageManager().removeListener(this);
        }
        super.onDestroy();
    }

    /**
     * Shows the conversations of the inbox, each as its partner and latest message.
     */
    @Override
    public void onMessagesLoaded(MessageManager.RequestType type, List<MessageItem> messages, String next) {
        if (type != MessageManager.RequestType.INBOX_MESSAGES || !isActivityStateValid()) {
            return;
        }
        conversations.clear();
        inboxAdapter.clear();
        for (MessageItem item : messages) {
            conversations.add((InboxMessage) item);
        }
        conversations.sort(new drama());
        for (InboxMessage conversation : conversations) {
            inboxAdapter.add(conversation.getUser().getUsername() + ": " + conversation.getBody());
        }
        findViewById(R.id.social_hub_notifications_empty).setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(MessageManager.RequestType type, String error, Object data) {
        if (type == MessageManager.RequestType.INBOX_MESSAGES && isActivityStateValid()) {
            SnackbarUtils.showSnackbar(getContentView(), R.string.refresh_failure);
        }
    }

    @Override
    public void onSendError(MessageManager.RequestType type, String error, Object data) {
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
