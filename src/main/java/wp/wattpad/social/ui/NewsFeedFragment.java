/*
 * Shows the signed-in user's news feed in a pull-to-refresh list that loads more items as it nears
 * the bottom. The adapter is built in onCreateView and filled on resume. refreshTop asks FeedApi
 * for newer items when the list is pulled or the page resumes, and retrieveBottomOfList asks for
 * older ones after the last item's id. The requestInFlight flag stops a second top or bottom fetch
 * while one is pending. When the view is destroyed, the feed is cached, listeners are detached and
 * the adapter is released and set to null.
 */
package wp.wattpad.social.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import wp.wattpad.AppState;
import wp.wattpad.feed.FeedApi;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.linking.util.AppLinkManager;
import wp.wattpad.models.Fonts;
import wp.wattpad.newsfeed.NewsFeedAdapter;
import wp.wattpad.newsfeed.model.GroupedEvent;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.ui.activities.base.TabPage;
import wp.wattpad.ui.views.SwipeToRefreshLayout;
import wp.wattpad.ui.views.SwipeToRefreshListView;
import wp.wattpad.util.LocaleManager;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.SlidingView;
import wp.wattpad.util.theme.ThemePreferences;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

public class NewsFeedFragment extends BaseSocialFragment implements TabPage {

    /**
     * Log tag passed to every Logger call in this fragment.
     */
    static final String TAG = "version";

    @Inject
    public LocaleManager viewInjector;
    @Inject
    public ThemePreferences dataHelper;
    @Inject
    public AccountManager userProvider;
    @Inject
    public AppLinkManager linkRouter;
    @Inject
    public AnalyticsManager analytics;

    /**
     * Holds the feed items for the list; it is null after onDestroyView, which the fetch methods
     * and setEmptyTitle check before use.
     */
    NewsFeedAdapter adapter;
    SwipeToRefreshListView listView;
    SwipeToRefreshLayout swipeRefreshLayout;
    Dialog loadingDialog;
    private View emptyHeaderView;
    /**
     * Set when either fetch starts; while true, refreshTop and retrieveBottomOfList return without
     * sending a request.
     */
    boolean requestInFlight;
    /**
     * Cursor id of the last bottom fetch, so the same bottom is not requested twice in a row.
     */
    String lastFooterId;

    public static NewsFeedFragment newInstance() {
        return new NewsFeedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before onCreateView, which already uses viewInjector and
        // dataHelper.
        AppState.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_feed, container, false);

        viewInjector.localizeView(view);

        swipeRefreshLayout = (SwipeToRefreshLayout) view.findViewById(R.id.news_feed_swipe_to_refresh_layout);
        // Moves the refresh spinner down by the tab padding dimension so it starts below the
        // fragment tabs.
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                getActivity().getResources().getDimensionPixelSize(R.dimen.card_view_default_top_padding_below_fragment_tabs));
        swipeRefreshLayout.setOnRefreshListener(new NewsFeedRefreshListener(this));

        listView = (SwipeToRefreshListView) view.findViewById(R.id.news_feed_list_view);
        listView.setSwipeToRefreshLayout(swipeRefreshLayout);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        listView.setClickable(false);
        listView.setBottomThresholdListener(new NewsFeedBottomThresholdListener(this));

        adapter = new NewsFeedAdapter(getActivity(), dataHelper, new ArrayList());
        adapter.setListener(new FeedItemClickHandler(this));

        listView.setAdapter(adapter);
        // Inflated with the list as parent only to get layout params; it is attached only while
        // the adapter is empty, in setEmptyTitle.
        emptyHeaderView = inflater.inflate(R.layout.empty_news_feed_layout, listView, false);

        return view;
    }

    @Override
    protected void showEmptyState() {
        // The empty message depends on connectivity: a no-news text when online, a connection
        // error text when offline.
        if (NetworkUtils.getInstance().isConnected()) {
            setEmptyTitle(getString(R.string.news_feed_no_news));
        } else {
            setEmptyTitle(getString(R.string.connectionerror));
        }
    }

    private void setEmptyTitle(String title) {
        // Removing the header first means repeated calls never add it twice; it is added back only
        // while the adapter has no items.
        listView.removeHeaderView(emptyHeaderView);
        if (adapter != null && adapter.isEmpty()) {
            TextView tv = (TextView) emptyHeaderView.findViewById(R.id.empty_news_feed_title);
            tv.setTypeface(Fonts.DEFAULT);
            tv.setText(title);
            listView.addHeaderView(emptyHeaderView);
        }
    }

    /**
     * The visible state is read before the super call; the data is only refreshed
     * when the page was visible.
     */
    @Override
    public void onResume() {
        boolean visible = isFragmentVisible();
        super.onResume();
        FeedApi.applyDensityScale(getActivity());

        if (visible) {
            // Reloads the adapter's content, then fetches newer items at the top only when a user
            // is logged in.
            adapter.loadNewsFeed(listView);
            String username = userProvider.getLoginUserName();
            if (username != null) {
                refreshTop(username);
            }

            // The cast assumes the hosting activity is a SliderHost; any other host throws
            // ClassCastException here.
            if (!isListAtTop()) { // restored listview to top if not there already
                listView.setSelection(0);
                ((SlidingView.SliderHost) getActivity()).getSlider().show();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both side paddings are read again because the margin dimension can differ in the new
        // configuration; top and bottom paddings are kept.
        listView.setPadding(getActivity().getResources().getDimensionPixelSize(R.dimen.news_feed_listview_left_right_margins),
                listView.getPaddingTop(),
                getActivity().getResources().getDimensionPixelSize(R.dimen.news_feed_listview_left_right_margins),
                listView.getPaddingBottom());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Must run before the adapter is destroyed and nulled below, since it reads the adapter's
        // live event list.
        FeedApi.cacheFeed(adapter.getEvents(), FeedApi.FeedType.NEWS_FEED);
        dismissLoadingDialog();

        // The listeners are detached so late refresh or adapter callbacks do not reach this
        // fragment. After this the adapter is null, and the null checks in refreshTop,
        // retrieveBottomOfList and setEmptyTitle return early.
        swipeRefreshLayout.setOnRefreshListener(null);
        adapter.setListener(null);
        adapter.destroy();
        adapter = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isVisible) {
            // Sends a page-view analytics event only when the page becomes visible, not when it is
            // hidden.
            AnalyticsManager.getInstance().sendEvent("app", "page", null, "view", new KeyValuePair("page", "newsfeed"));
        }
    }

    @Override
    public void onRetry() {
        // The retry runs on ThreadUtils rather than on the calling thread.
        ThreadUtils.execute(new NewsFeedRetryRunnable(this));
    }

    final void dismissLoadingDialog() {
        // The dialog is kept after dismissal so showLoadingDialog can show the same instance
        // again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    boolean canShowUi(Activity activity) {
        // UI is shown only for a non-null activity that is not finishing, while this fragment is
        // attached and added.
        return activity != null && !activity.isFinishing() && !isDetached() && isAdded();
    }

    void refreshTop(String username) {
        // Skipped after onDestroyView (adapter null) and while another fetch is pending.
        if (adapter != null && !requestInFlight) {
            // Placeholder items are removed before asking for the newest page at the top; unlike
            // the bottom fetch, no cursor id is passed.
            adapter.removePlaceholders();
            FeedApi.fetchFeed(new TopFeedCallback(this),
                    FeedApi.FeedType.NEWS_FEED, username,
                    FeedApi.RefreshPosition.REFRESH_AT_TOP,
                    FeedApi.ReturnType.html,
                    FeedApi.Direction.forwards,
                    null,
                    null,
                    false);
            requestInFlight = true;
        }
    }

    public void retrieveBottomOfList() {
        if (adapter != null && !requestInFlight) {
            // Stays null if the last item is a grouped event with no child urls, in which case the
            // fetch below is sent with a null cursor.
            String newestId = null;
            List<FeedItem> feedList = adapter.getEvents();

            // bail out if current list is empty or has a placeholder
            if (feedList.isEmpty()
                    || (feedList.size() == 1 && feedList.get(0).getItemType() == FeedItem.ItemType.PLACEHOLDER)
                    || feedList.get(feedList.size() - 1).getItemType() == FeedItem.ItemType.PLACEHOLDER) {
                Logger.log(TAG, LogCategory.OTHER, "retrieveBottomOfList() feed " +
                        "list is empty, or first/last element is placeholder. Ignoring...");
                return;
            }

            if (!feedList.isEmpty()) {
                FeedItem item = feedList.get(feedList.size() - 1);
                // set last items id - if feed item is part of a grouped entry then we only want to add the last-most items id
                if (item instanceof GroupedEvent) {
                    GroupedEvent groupedItem = (GroupedEvent) item;
                    Logger.log(TAG, LogCategory.OTHER, "retrieveBottomOfList() last item is a grouped item");
                    // For a grouped last item with child urls [u1, u2], the cursor is u2; with an
                    // empty list it stays null.
                    if (!groupedItem.getChildUrls().isEmpty()) {
                        newestId = groupedItem.getChildUrls().get(groupedItem.getChildUrls().size() - 1);
                    }
                } else {
                    Logger.log(TAG, LogCategory.OTHER, "retrieveBottomOfList() setting newestId = " + item.getId());
                    newestId = item.getId();
                }

                // bail out if the last bottom is the same as we pulled last time
                if (lastFooterId != null && lastFooterId.equals(newestId)) {
                    return;
                }
            }

            // Recorded before the request, so a later call with the same last item returns at the
            // duplicate check above.
            lastFooterId = newestId;
            Logger.log(TAG, LogCategory.OTHER, "retrieveBottomOfList() with lastKnownFooterContentLoaded/newest " + newestId);

            // Show loading footer
            listView.setLoadingFooterVisible(true);
            BottomFeedCallback iListener = new BottomFeedCallback(this);
            String username = userProvider.getLoginUserName();
            // Bottom fetch passes the last item's id as the cursor, unlike refreshTop's call.
            FeedApi.fetchFeed(iListener,
                    FeedApi.FeedType.NEWS_FEED,
                    username,
                    FeedApi.RefreshPosition.REFRESH_AT_BOTTOM,
                    FeedApi.ReturnType.html,
                    FeedApi.Direction.forwards,
                    newestId,
                    null,
                    true);
            requestInFlight = true;
        }
    }

    void showLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (canShowUi(activity)) {
            // ProgressDialog.show creates an indeterminate, cancelable dialog on the first call;
            // later calls show the same instance again.
            if (loadingDialog == null) {
                loadingDialog = ProgressDialog.show(activity, null, getString(R.string.loading), true, true);
            } else {
                loadingDialog.show();
            }
        }
    }

    void openProfile(String username) {
        FragmentActivity activity = getActivity();
        if (canShowUi(activity)) {
            Intent intent = new Intent(activity, ProfileActivity.class);
            // The profile screen gets the username under the key INTENT_PROFILE_USERNAME.
            intent.putExtra("INTENT_PROFILE_USERNAME", username);
            startActivity(intent);
        }
    }

    @Override
    public void onPageAction() {
    }
}
