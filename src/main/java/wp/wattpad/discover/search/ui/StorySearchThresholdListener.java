package wp.wattpad.discover.search.ui;

import wp.wattpad.AppState;
import wp.wattpad.ui.views.InfiniteScrollingListView;

/**
 * Loads the next page of story results when the list nears its end, unless a page is loading or
 * there is none.
 */
class StorySearchThresholdListener implements InfiniteScrollingListView.BottomThresholdListener {
    private final StorySearchFragment fragment;

    StorySearchThresholdListener(StorySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBottomThresholdReached() {
        DiscoverSearchActivity activity = (DiscoverSearchActivity) fragment.getActivity();
        if (activity == null || activity.isLoadingStories || activity.storiesNextUrl == null) {
            return;
        }
        activity.isLoadingStories = true;
        fragment.getListView().setLoadingFooterVisible(true);
        activity.searchStories(activity.storiesNextUrl);
    }
}
