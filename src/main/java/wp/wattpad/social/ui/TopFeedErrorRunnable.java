package wp.wattpad.social.ui;

/**
 * Ends a failed top refresh of the news feed: another fetch may start, the spinners stop, and
 * the empty state shows where the feed has no items.
 */
class TopFeedErrorRunnable implements Runnable {
    final TopFeedCallback listener;

    TopFeedErrorRunnable(TopFeedCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        NewsFeedFragment fragment = listener.fragment;
        fragment.requestInFlight = false;
        if (fragment.adapter != null) {
            fragment.swipeRefreshLayout.setRefreshing(false);
            fragment.listView.setLoadingFooterVisible(false);
            fragment.showEmptyState();
        }
    }
}
