/*
 * Shows a user's activity feed as a profile tab in an infinitely scrolling list. onCreateView
 * resolves the profile user from the hosting ProfileActivity and builds the adapter, click
 * listener and FeedLoadListener. It then calls loadFeed to fetch the newest events.
 * ActivityFeedScrollListener is registered to call loadOlderItems near the bottom, which fetches
 * the page after the last event's id. The refreshing flag stops a second fetch once one has been
 * requested. Within this class the flag is set only when a fetch starts and cleared only in
 * onDestroyView.
 */
package wp.wattpad.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.feed.FeedApi;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.newsfeed.model.GroupedEvent;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.ui.views.InfiniteScrollingListView;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.image.ImageLoader;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public class ActivityFeedFragment extends ProfileTabFragment
{

    /**
     * Also used as the log tag by ActivityFeedClickListener.
     */
    static final String TAG = "k";
    ProfileActivityFeedAdapter adapter;
    FeedApi.FeedListener feedFetcher;
    /**
     * Paging cursor of the last bottom fetch. Comparing against it stops the same older page from
     * being requested twice.
     */
    String lastKnownFooterContentLoaded;
    /**
     * Set to true in onCreateView. While it is true, loadOlderItems does nothing.
     */
    volatile boolean loading;
    boolean refreshing;

    @Override
    public ProfileTabFragment.TabType getTabType()
    {
        return ProfileTabFragment.TabType.Activity;
    }

    public void loadFeed()
    {
        // adapter stays null when onCreateView returned early (no ProfileActivity, no user,
        // restricted view) and after onDestroyView, so the call then does nothing.
        if (adapter != null && !refreshing)
        {
            adapter.removePlaceholders();
            // Fetches at the top with no cursor, so the newest events are requested.
            FeedApi.fetchFeed(feedFetcher, FeedApi.FeedType.ACTIVITY_FEED, user.getUsername(), FeedApi.RefreshPosition.REFRESH_AT_TOP, FeedApi.ReturnType.data, null, null, null, false);
            refreshing = true;
        }
    }

    public void loadOlderItems()
    {
        if (!loading && adapter != null && adapter.getEvents().size() > 0 && !refreshing)
        {
            List<FeedItem> list = adapter.getEvents();
            // Skips an empty list, a list holding only one placeholder, and a list whose last
            // element is a placeholder, because none of these gives a real id to page from.
            if (!list.isEmpty() && (list.size() != 1 || list.get(0).getItemType() != FeedItem.ItemType.PLACEHOLDER) && list.get(list.size() - 1).getItemType() != FeedItem.ItemType.PLACEHOLDER)
            {
                FeedItem item = list.get(list.size() - 1);
                String s;
                // For a grouped event the cursor is the last id in its event list. An empty list
                // gives a null cursor.
                if (item instanceof GroupedEvent)
                {
                    GroupedEvent groupedItem = (GroupedEvent)item;
                    Logger.verbose(TAG, LogCategory.OTHER, "retrieveBottomOfList() last item is a grouped item");
                    if (!groupedItem.getEventIds().isEmpty())
                    {
                        s = groupedItem.getEventIds().get(groupedItem.getEventIds().size() - 1);
                    } else
                    {
                        s = null;
                    }
                } else
                {
                    Logger.verbose(TAG, LogCategory.OTHER, (new StringBuilder()).append("retrieveBottomOfList() setting newestId = ").append(item.getId()).toString());
                    s = item.getId();
                }
                // A null cursor always passes this check. For example, if the last fetch used
                // "e42" and the bottom item is still "e42", nothing is fetched. A new bottom id
                // "e57" is fetched and stored.
                if (lastKnownFooterContentLoaded == null || !lastKnownFooterContentLoaded.equals(s))
                {
                    lastKnownFooterContentLoaded = s;
                    Logger.verbose(TAG, LogCategory.OTHER, (new StringBuilder()).append("retrieveBottomOfList() with lastKnownFooterContentLoaded/newest ").append(s).toString());
                    listView.setLoadingFooterVisible(true);
                    // The cursor is passed in the position after the null third-from-last
                    // argument, and the final flag is true, unlike the top fetch in loadFeed.
                    FeedApi.fetchFeed(feedFetcher, FeedApi.FeedType.ACTIVITY_FEED, user.getUsername(), FeedApi.RefreshPosition.REFRESH_AT_BOTTOM, FeedApi.ReturnType.data, null, s, null, true);
                    refreshing = true;
                }
            } else
            {
                Logger.verbose(TAG, LogCategory.OTHER, "retrieveBottomOfList() feed list is empty, or first/last element is placeholder. Ignoring...");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(wp.wpbeta.R.layout.profile_activity_fragment, viewgroup, false);
        AppState.getAppComponent().localeManager().applyLocale(view);
        // Set before any early return, so loadOlderItems stays blocked even when no list is built.
        loading = true;
        FragmentActivity activity = getActivity();
        if (!(activity instanceof ProfileActivity))
        {
            return view;
        }
        user = ((ProfileActivity)activity).getProfileUser();
        if (user == null || user.getUsername() == null)
        {
            return view;
        }
        isCurrentUser = user.getUsername().equals(AppState.getInstance().getAccountManager().getLoginUserName());
        // A non-null restricted view replaces the whole layout, and no adapter or fetch is
        // created.
        View replacementView = getRestrictedView(view, user);
        if (replacementView != null)
        {
            return replacementView;
        }
        listView = (InfiniteScrollingListView)view.findViewById(wp.wpbeta.R.id.activity_feed_listview);
        // Only the bottom padding changes, to the action bar height. The other three paddings keep
        // their layout values.
        listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(), listView.getPaddingRight(), UiHelper.getActionBarHeight(getActivity()));
        listView.setBottomThresholdListener(new ActivityFeedScrollListener(this));
        View headerView = layoutinflater.inflate(wp.wpbeta.R.layout.profile_feed_empty_header_item, null);
        listView.addHeaderView(headerView);
        // The adapter starts with an empty list, which the first fetch fills.
        adapter = new ProfileActivityFeedAdapter(getActivity(), ImageLoader.forFragment(this), new ArrayList<>(), isCurrentUser, new ActivityFeedClickListener(this));
        feedFetcher = new FeedLoadListener(this);
        listView.setAdapter(adapter);
        // The footer is shown before the first fetch so the empty list displays a loading state.
        listView.setLoadingFooterVisible(true);
        loadFeed();
        return view;
    }

    @Override
    public void onDestroyView()
    {
        if (adapter != null)
        {
            if (isCurrentUser)
            {
                // Only the viewer's own feed is cached, and this happens before the adapter is
                // destroyed and its events are lost.
                FeedApi.cacheFeed(adapter.getEvents(), FeedApi.FeedType.ACTIVITY_FEED);
            }
            // Cleared so that a view created later is not blocked by a fetch started for this one.
            refreshing = false;
            adapter.destroy();
            adapter = null;
        }
        if (feedFetcher != null)
        {
            feedFetcher = null;
        }
        super.onDestroyView();
    }

    @Override
    public void updateUser(WattpadUser wattpaduser)
    {
        user = wattpaduser;
        // Without a connection no fetch is tried. loadFeed itself still skips while a fetch is
        // flagged as refreshing.
        if (NetworkUtils.getInstance().isConnected())
        {
            loadFeed();
        }
    }

    // Opens the profile of the given user unless it is the profile already being shown.
    static void openUserProfile(ActivityFeedFragment fragment, String username)
    {
        Activity activity = fragment.getActivity();
        // Only a ProfileActivity host can name the profile currently shown.
        if (!TextUtils.isEmpty(username) && activity instanceof ProfileActivity)
        {
            WattpadUser user = ((ProfileActivity)activity).getProfileUser();
            // If userA's profile is shown, tapping userA does nothing. Tapping userB opens a new
            // ProfileActivity for userB. A null profile user always opens.
            if (user == null || !username.equals(user.getUsername()))
            {
                Intent intent = new Intent(activity, ProfileActivity.class);
                intent.putExtra("INTENT_PROFILE_USERNAME", username);
                activity.startActivity(intent);
            }
        }
    }

}
