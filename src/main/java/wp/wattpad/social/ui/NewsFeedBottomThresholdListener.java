package wp.wattpad.social.ui;

import wp.wattpad.ui.views.InfiniteScrollingListView;

/**
 * Near the end of the news feed, its next page is loaded.
 */
class NewsFeedBottomThresholdListener implements InfiniteScrollingListView.BottomThresholdListener {
    final NewsFeedFragment fragment;

    NewsFeedBottomThresholdListener(NewsFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBottomThresholdReached() {
        fragment.retrieveBottomOfList();
    }
}
