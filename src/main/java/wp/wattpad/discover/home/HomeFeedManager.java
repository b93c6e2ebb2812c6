/*
 * Tracks paging for the discover home feed and keeps a module adapter that is created on first
 * use. Its state is the URL of the next page to fetch and whether a fetch is in flight. loadFeed
 * starts a fetch only when canLoad allows and passes a FeedLoadCallback, which updates feedUrl and
 * loading when the fetch finishes. updateFeedUrl rebuilds the first-page URL from the home URL and
 * the ad-free status, but only while no load is running.
 */
package wp.wattpad.discover.home;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import wp.wattpad.AppState;
import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.discover.home.ui.activities.BaseDiscoverActivity;
import wp.wattpad.discover.home.ui.adapters.BaseModuleAdapter;
import wp.wattpad.discover.home.ui.adapters.DiscoverModuleAdapter;
import wp.wattpad.discover.home.ui.model.DiscoverModule;
import wp.wattpad.util.Clock;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;

public class HomeFeedManager {

    /**
     * Static, so it is shared across all managers and set once by FeedLoadCallback.
     */
    static boolean initialModulesTracked = false;

    BaseDiscoverActivity activity;
    /**
     * Package-private with feedUrl, so FeedLoadCallback can update both when a fetch completes.
     */
    boolean loading;
    String feedUrl;
    private BaseModuleAdapter<DiscoverModule> adapter;
    private SubscriptionStatusHelper adSubscription;

    public HomeFeedManager(BaseDiscoverActivity activity, SubscriptionStatusHelper adSubscription) {
        this(activity, adSubscription, false);
    }

    /**
     * Passing true skips building the URL, leaving feedUrl null and canLoad false until
     * updateFeedUrl is called.
     */
    protected HomeFeedManager(BaseDiscoverActivity activity, SubscriptionStatusHelper adSubscription, boolean ignoreFeedUrl) {
        this.activity = activity;
        this.adSubscription = adSubscription;

        if (!ignoreFeedUrl) {
            updateFeedUrl();
        }
    }

    public void releaseAdapter() {
        if (adapter != null) {
            // After release, the next getAdapter call builds a new adapter with an empty module
            // list.
            adapter.release();
            adapter = null;
        }
    }

    public BaseModuleAdapter<DiscoverModule> getAdapter() {
        if (adapter == null) {
            adapter = new DiscoverModuleAdapter(activity, new ArrayList<>());
        }
        return adapter;
    }

    public void loadFeed(int attemptNumber, final DiscoverFeedFetcher.Callback callback) {
        if (canLoad()) {
            // Set before fetching, so a second loadFeed call while this one is pending fails
            // canLoad and does nothing.
            loading = true;
            final Clock timing = AppState.getAppComponent().clock();
            final long start = timing.now();
            AppState.getAppComponent().discoverFeedFetcher().fetch(feedUrl, attemptNumber, new FeedLoadCallback(this, start, callback));
        }
    }

    public boolean canLoad() {
        // False when no URL is set or a fetch is pending. No URL is set after an error past the
        // first page, or when the last page returned no next URL.
        return !TextUtils.isEmpty(feedUrl) && !loading;
    }

    public void updateFeedUrl() {
        if (!loading) {
            feedUrl = buildFeedUrl();
        }
    }

    protected String buildFeedUrl() {
        // Holds at most one parameter. Ad-free users get ad_free=1 added to the home URL; for
        // everyone else the map stays empty.
        Map<String, String> queryParams = new HashMap<>(1);
        if (adSubscription.isAdFree()) {
            queryParams.put("ad_free", "1");
        }
        return UrlUtils.addQueryParams(UrlManager.getHomeUrl(), queryParams);
    }
}
