package wp.wattpad.social.ui;

/**
 * Ends a failed top or bottom refresh of the news feed: another fetch may start, the spinners stop, and
 * the empty state shows where the feed has no items.
 */
class NewsFeedErrorRunnable implements Runnable {
    final NewsFeedFragment fragment;

    NewsFeedErrorRunnable(NewsFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestInFlight = false;
        if (fragment.adapter != null) {
            fragment.swipeRefreshLayout.setRefreshing(false);
            fragment.listView.setLoadingFooterVisible(false);
            fragment.showEmptyState();
        }
    }
}
