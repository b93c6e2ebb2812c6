/*
 * Applies a loaded feed page on the UI thread by adding it to the fragment's adapter. While the
 * fragment is still loading, holds fewer than 30 events and has a next URL, it requests the next
 * page at the bottom to fill the list. Otherwise it hides the footer for message boards and ends
 * refreshing. The loading flag is cleared at the end of every run.
 */
package wp.wattpad.profile;

import android.text.TextUtils;

import wp.wattpad.feed.FeedApi;
import wp.wattpad.feed.FeedPage;
import wp.wattpad.feed.MessageBoardApi;
import wp.wattpad.feed.items.PlaceholderFeedItem;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class FeedSuccessRunnable
    implements Runnable
{

    FeedSuccessRunnable(FeedLoadListener feedLoadListener, FeedApi.RefreshPosition refreshType, FeedPage feedPage)
    {
        parent = feedLoadListener;
        feedType = refreshType;
        feed = feedPage;
    }

    @Override
    public void run()
    {
        Logger.verbose(ActivityFeedFragment.TAG, LogCategory.OTHER, (new StringBuilder()).append("onFeedRetrievalSuccess( ").append(feedType.name()).append(" size ").append(feed.getItems().size()).append(" hasNextChunk ").append(feed.hasMore()).append(")").toString());
        if (parent.profile.adapter != null)
        {
            parent.profile.adapter.addEvents(feed, feedType, parent.profile.listView);
            // Example: while loading, 12 events and a next URL show the footer and fetch more;
            // with 30 events, or with no next URL, the else branch runs.
            if (parent.profile.loading && parent.profile.adapter.getCount() < 30 && !TextUtils.isEmpty(feed.getNextUrl()))
            {
                if (parent.profile.listView != null)
                {
                    parent.profile.listView.setLoadingFooterVisible(true);
                }
                // A lone placeholder event is dropped before the next chunk is requested
                if (parent.profile.adapter.getCount() == 1 && (parent.profile.adapter.getEvents().get(0) instanceof PlaceholderFeedItem))
                {
                    parent.profile.adapter.getEvents().remove(0);
                    parent.profile.adapter.notifyDataSetChanged();
                }
                // loading is still cleared when this run ends, although this fetch has not yet
                // returned.
                MessageBoardApi.fetchFeedsByUrl(parent.profile.feedFetcher, feed.getNextUrl(), FeedApi.RefreshPosition.REFRESH_AT_BOTTOM, FeedApi.ReturnType.data);
            } else
            {
                if (feed.getType() == FeedApi.FeedType.MESSAGE_BOARD)
                {
                    parent.profile.listView.setLoadingFooterVisible(false);
                }
                parent.profile.refreshing = false;
            }
        }
        // Cleared even when the adapter is null.
        parent.profile.loading = false;
    }

    final FeedLoadListener parent;
    final FeedPage feed;
    final FeedApi.RefreshPosition feedType;
}
