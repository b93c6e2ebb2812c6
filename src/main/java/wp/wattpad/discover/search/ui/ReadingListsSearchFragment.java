/*
 * Shows reading list search results in a list backed by one lazily built adapter. onCreate injects
 * the subscription and feature helpers that getAdapter hands to the adapter, so the adapter should
 * not be built before onCreate runs. shouldShowList wires the click and bottom-threshold
 * listeners, sets the no-results text and attaches the adapter; onDestroy pauses the adapter's
 * ads.
 */
package wp.wattpad.discover.search.ui;

import android.os.Bundle;

import java.util.ArrayList;

import javax.inject.Inject;

import wp.wattpad.AppState;
import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.ui.adapters.ReadingListAdapter;
import wp.wattpad.util.WpFeaturesManager;
import wp.wpbeta.R;

/**
 * ReadingListsSearchFragment is responsible for displaying the search results from searching
 * for reading lists.
 */
public class ReadingListsSearchFragment extends SearchListFragment {
    static String TAG = "relation";

    private ReadingListAdapter adapter;

    @Inject
    public SubscriptionStatusHelper subscriptionManager;

    @Inject
    public WpFeaturesManager dataProvider;

    public static ReadingListsSearchFragment newInstance() {
        return new ReadingListsSearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.getAppComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            adapter.pauseAds();
        }
    }

    /**
     * Always returns true after wiring the list, so the list is shown whenever this is called.
     */
    @Override
    protected boolean shouldShowList() {
        // Set the list listeners and attach adapter
        getListView().setOnItemClickListener(new ReadingListsSearchClickListener(this));
        getListView().setBottomThresholdListener(new ReadingListsSearchThresholdListener(this));

        getNoResultsView().setText(R.string.search_reading_list_no_result);

        getListView().setAdapter(getAdapter());

        return true;
    }

    public ReadingListAdapter getAdapter() {
        // Built once with an empty list and then reused; getActivity() is not checked, so the
        // adapter receives whatever it returns at the first call.
        if (adapter == null) {
           adapter = new ReadingListAdapter(getActivity(), new ArrayList<ReadingList>(), subscriptionManager, dataProvider);
        }

        return adapter;
    }

    @Override
    protected int getListViewId() {
        return R.id.discover_search_reading_list_fragment_listview;
    }
}
