package wp.wattpad.profile;

import wp.wattpad.ui.views.InfiniteScrollingListView;

/**
 * Near the end of the activity feed the older events are loaded.
 */
class ActivityFeedScrollListener implements InfiniteScrollingListView.BottomThresholdListener {
    final ActivityFeedFragment fragment;

    ActivityFeedScrollListener(ActivityFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBottomThresholdReached() {
        fragment.loadOlderItems();
    }
}
