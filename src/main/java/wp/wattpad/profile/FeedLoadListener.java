/*
 * Receives feed API results for an ActivityFeedFragment and posts them to the UI thread as a
 * FeedSuccessRunnable or a FeedFailedRunnable. Both callbacks drop the result when the fragment
 * has no activity or its activity is finishing. The posted runnables reach the fragment through
 * the profile field.
 */
package wp.wattpad.profile;

import android.app.Activity;
import android.text.TextUtils;

import wp.wattpad.feed.FeedApi;
import wp.wattpad.feed.FeedPage;
import wp.wattpad.feed.MessageBoardApi;
import wp.wattpad.util.threading.ThreadUtils;

class FeedLoadListener
    implements FeedApi.FeedListener
{

    FeedLoadListener(ActivityFeedFragment activityFeedFragment)
    {
        profile = activityFeedFragment;
    }

    @Override
    public void onError(String error)
    {
        Activity activity = profile.getActivity();
        // The callback is also dropped while profile.isDetached() returns true.
        if (activity != null && !activity.isFinishing() && !profile.isDetached())
        {
            ThreadUtils.runOnUiThread(new FeedFailedRunnable(this, error));
        }
    }

    @Override
    public void onFeedLoaded(FeedApi.RefreshPosition refreshType, FeedPage feedPage)
    {
        Activity activity = profile.getActivity();
        if (activity != null && !activity.isFinishing() && !profile.isDetached())
        {
            // An empty page that still has a next URL, during a load at the bottom, is skipped:
            // the next page is requested through the fragment's feedFetcher, and nothing is posted
            // to the UI for this page.
            if (feedPage.getItems().isEmpty() && !TextUtils.isEmpty(feedPage.getNextUrl()) && refreshType == FeedApi.RefreshPosition.REFRESH_AT_BOTTOM)
            {
                MessageBoardApi.fetchFeedsByUrl(profile.feedFetcher, feedPage.getNextUrl(), refreshType, FeedApi.ReturnType.data);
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
