package wp.wattpad.discover.search.ui;

import wp.wattpad.AppState;
import wp.wattpad.ui.views.InfiniteScrollingListView;

/**
 * Loads the next page of reading list results when the list nears its end, unless a page is
 * loading or there is none.
 */
class ReadingListsSearchThresholdListener implements InfiniteScrollingListView.BottomThresholdListener {
    private final ReadingListsSearchFragment fragment;

    ReadingListsSearchThresholdListener(ReadingListsSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBottomThresholdReached() {
        DiscoverSearchActivity activity = (DiscoverSearchActivity) fragment.getActivity();
        if (activity == null || activity.isLoadingMoreReadingLists || activity.readingListPagination == null) {
            return;
        }
        activity.isLoadingMoreReadingLists = true;
        fragment.getListView().setLoadingFooterVisible(true);
        AppState.getAppComponent().searchApi().searchReadingLists(activity.readingListPagination)
                .observeOn(AppState.getAppComponent().uiScheduler())
                .subscribe(new ReadingListSearchObserver(activity));
    }
}
