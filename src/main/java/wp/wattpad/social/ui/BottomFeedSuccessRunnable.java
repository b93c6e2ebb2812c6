/*
 * Runs on the UI thread after a bottom load and appends the page's new items to the news feed
 * adapter. It then clears the fragment's in-flight flag and refresh spinner and updates the empty
 * state.
 */
package wp.wattpad.social.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.feed.FeedApi;
import wp.wattpad.feed.FeedPage;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class BottomFeedSuccessRunnable implements Runnable {
    final BottomFeedCallback listener;
    final FeedPage result;

    BottomFeedSuccessRunnable(BottomFeedCallback listener, FeedPage result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        FragmentActivity activity = listener.fragment.getActivity();
        // canShowUi gates every UI update below, because this runs later than the load callback
        // that posted it.
        if (!listener.fragment.canShowUi(activity)) {
            return;
        }

        Logger.debug(NewsFeedFragment.TAG, LogCategory.OTHER, "onFeedRetrievalSuccess( " + FeedApi.RefreshPosition.REFRESH_AT_BOTTOM.name()
                + " size " + result.getItems().size() + " hasNextChunk " + result.hasMore() + ")");

        // With no adapter, nothing is appended and requestInFlight and the spinner are left as
        // they were.
        if (listener.fragment.adapter != null) {
            List<FeedItem> newFeedItems = new ArrayList<>();
            List<FeedItem> existingFeedItems = listener.fragment.adapter.getEvents();
            // skip nulls, items already shown and duplicates within the page
            for (FeedItem stream : result.getItems()) {
                // contains uses equals, so with shown items [A, B] and a page [B, null, C, C],
                // only C is appended, and only once.
                if (stream != null && !existingFeedItems.contains(stream) && !newFeedItems.contains(stream)) {
                    newFeedItems.add(stream);
                }
            }

            listener.fragment.adapter.appendEvents(newFeedItems, listener.fragment.listView);
            listener.fragment.requestInFlight = false;
            listener.fragment.swipeRefreshLayout.setRefreshing(false);
            Logger.debug(NewsFeedFragment.TAG, LogCategory.OTHER, "onFeedRetrievalSuccess( finished )");
            // showEmptyState runs last so it sees the adapter after the append.
            listener.fragment.showEmptyState();
        }
    }
}
