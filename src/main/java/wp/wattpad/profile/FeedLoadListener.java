package wp.wattpad.profile;

import android.app.Activity;
import android.text.TextUtils;

import wp.wattpad.feed.FeedPage;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Receives feed load callbacks and passes them to the UI thread. Callbacks are dropped once the
 * fragment's activity is gone or finishing.
 */
class FeedLoadListener
    implements wp.wattpad.feed.myth.adventure
{

    FeedLoadListener(ActivityFeedFragment activityFeedFragment)
    {
        profile = activityFeedFragment;
    }

    @Override
    public void onError(String s)
    {
        Activity activity = profile.q();
        // The callback is also dropped while profile.x() returns true.
        if (activity != null && !activity.isFinishing() && !profile.x())
        {
            ThreadUtils.runOnUiThread(new FeedFailedRunnable(this, s));
        }
    }

    @Override
    public void onFeedLoaded(wp.wattpad.feed.myth.article refreshType, FeedPage feedPage)
    {
        Activity activity = profile.q();
        if (activity != null && !activity.isFinishing() && !profile.x())
        {
            // An empty page at the bottom that has a next URL is not shown. The next page is
            // requested straight away instead.
            if (feedPage.getEvents().isEmpty() && !TextUtils.isEmpty(feedPage.getNextUrl()) && refreshType == wp.wattpad.feed.myth.article.REFRESH_AT_BOTTOM)
            {
                wp.wattpad.feed.adventure.fetchFeedsByUrl(profile.feedFetcher, feedPage.getNextUrl(), refreshType, wp.wattpad.feed.myth.biography.data);
                return;
            } else
            {
                ThreadUtils.runOnUiThread(new FeedSuccessRunnable(this, refreshType, feedPage));
                return;
            }
        } else
        {
            return;
        }
    }

    final ActivityFeedFragment profile;
}
