/*
 * Runs on the UI thread after FeedLoadListener.onError posts it, and ends the fragment's feed
 * loading after a failure: it clears loading, shows the error message as a snackbar and hides the
 * list's loading footer.
 */
package wp.wattpad.profile;

import wp.wattpad.util.SnackbarUtils;

class FeedFailedRunnable
    implements Runnable
{

    FeedFailedRunnable(FeedLoadListener feedLoadListener, String errorMessage)
    {
        parent = feedLoadListener;
        message = errorMessage;
    }

    @Override
    public void run()
    {
        parent.profile.loading = false;
        if (parent.profile.getView() != null)
        {
            SnackbarUtils.showSnackbar(parent.profile.getView(), message);
        }
        if (parent.profile.listView != null)
        {
            parent.profile.listView.setLoadingFooterVisible(false);
        }
        // Without an adapter the method returns here, so refreshing and
        // lastKnownFooterContentLoaded keep their values.
        if (parent.profile.adapter == null)
        {
            return;
        }
        // On the current user's own profile, an empty adapter is filled by loadActivityFeed; the
        // log line below describes this as a load from the cache.
        if (parent.profile.isCurrentUser && parent.profile.adapter.getEvents().isEmpty())
        {
            parent.profile.adapter.loadActivityFeed(parent.profile.listView);
            wp.wattpad.util.logger.Logger.debug(ActivityFeedFragment.TAG, "onFeedRetrievalFailed()", wp.wattpad.util.logger.LogCategory.OTHER, "attempting to load activity feed from cache");
        }
        parent.profile.lastKnownFooterContentLoaded = null;
        parent.profile.refreshing = false;
    }

    final String message;
    final FeedLoadListener parent;
}
