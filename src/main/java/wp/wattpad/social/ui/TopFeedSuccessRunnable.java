/*
 * Runs on the UI thread after a top load and replaces the adapter's items with the loaded page. It
 * then clears requestInFlight and the refresh spinner and updates the empty state.
 */
package wp.wattpad.social.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import wp.wattpad.feed.FeedApi;
import wp.wattpad.feed.FeedPage;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class TopFeedSuccessRunnable implements Runnable {
    final TopFeedCallback listener;
    final FeedPage result;

    TopFeedSuccessRunnable(TopFeedCallback listener, FeedPage result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        FragmentActivity activity = listener.fragment.getActivity();
        if (!listener.fragment.canShowUi(activity)) {
            return;
        }

        Logger.debug(NewsFeedFragment.TAG, LogCategory.OTHER, "onFeedRetrievalSuccess( " + FeedApi.RefreshPosition.REFRESH_AT_TOP.name()
                + " size " + result.getItems().size() + " hasNextChunk " + result.hasMore() + ")");

        if (listener.fragment.adapter != null) {
            List<FeedItem> newFeedItems = result.getItems();
            // An empty page keeps the current items instead of clearing the list; unlike the
            // bottom path, the items are not filtered for nulls or duplicates.
            if (!newFeedItems.isEmpty()) {
                // clear must come before appendEvents, or the new page would be added after the
                // old items.
                listener.fragment.adapter.clear();
                listener.fragment.adapter.appendEvents(newFeedItems, listener.fragment.listView);
            }
            listener.fragment.requestInFlight = false;
            listener.fragment.swipeRefreshLayout.setRefreshing(false);
            Logger.debug(NewsFeedFragment.TAG, LogCategory.OTHER, "onFeedRetrievalSuccess( finished )");
            listener.fragment.showEmptyState();
        }
    }
}
