package wp.wattpad.discover.search.ui;

import wp.wattpad.AppState;
import wp.wattpad.ui.views.InfiniteScrollingListView;

/**
 * Loads the next page of people results when the list nears its end, unless a page is loading or
 * there is none.
 */
class PeopleBottomThresholdListener implements InfiniteScrollingListView.BottomThresholdListener {
    private final PeopleSearchFragment fragment;

    PeopleBottomThresholdListener(PeopleSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBottomThresholdReached() {
        DiscoverSearchActivity activity = (DiscoverSearchActivity) fragment.getActivity();
        if (activity == null || activity.isLoadingPeople || activity.peopleNextUrl == null) {
            return;
        }
        activity.isLoadingPeople = true;
        fragment.getListView().setLoadingFooterVisible(true);
        AppState.getAppComponent().searchApi().searchProfiles(activity.peopleNextUrl)
                .observeOn(AppState.getAppComponent().uiScheduler())
                .subscribe(new PeopleResultsObserver(activity));
    }
}
