/*
 * Wraps a caller's feed callback for HomeFeedManager. On success it attaches each module to the
 * owner's activity and records the first home load time once. It then moves the owner's URL to the
 * next page and clears the loading flag before passing the result on. On error it clears loading
 * and sets the URL to null, except when the URL is the home URL.
 */
package wp.wattpad.discover.home;

import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.discover.home.ui.model.DiscoverModule;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.Clock;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.analytics.AnalyticsManager;

class FeedLoadCallback implements DiscoverFeedFetcher.Callback {

    final HomeFeedManager owner;
    final long startTime;
    final DiscoverFeedFetcher.Callback callback;

    FeedLoadCallback(HomeFeedManager owner, long startTime, DiscoverFeedFetcher.Callback callback) {
        this.owner = owner;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final List<DiscoverModule> modules, String nextPageUrl) {
        for (DiscoverModule module : modules) {
            module.onActivityCreated(owner.activity);
        }

        //if this is the initial Home load, track the loading time
        if (UrlManager.getHomeUrl().equals(owner.feedUrl) && !HomeFeedManager.initialModulesTracked) {
            Clock timing = AppState.getAppComponent().clock();
            final long end = timing.now();
            AnalyticsManager.getInstance().sendEvent("app", "home", "initial_modules", "load",
                    new KeyValuePair("elapsed_time_ms", String.valueOf(timing.elapsed(startTime, end))));
            HomeFeedManager.initialModulesTracked = true;
        }

        // The next URL is set and loading is cleared before the caller runs, so a caller that
        // calls loadFeed at once already sees the new page state. An empty or null nextPageUrl
        // makes canLoad false, which ends paging.
        owner.feedUrl = nextPageUrl;
        owner.loading = false;
        callback.onSuccess(modules, nextPageUrl);
    }

    @Override
    public void onError(String message) {
        //reset the URL if we're not on the main Home page
        if (!UrlManager.getHomeUrl().equals(owner.feedUrl)) {
            // Setting a paging URL to null makes canLoad false, which stops further pages. The
            // home URL is kept, so the first page can be requested again.
            owner.feedUrl = null;
        }
        owner.loading = false;
        callback.onError(message);
    }
}
