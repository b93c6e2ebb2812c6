/*
 * Shows story search results in a list backed by one adapter built on first use while an activity
 * is attached. onCreate injects the subscription and feature helpers the adapter is given,
 * shouldShowList wires the click and bottom-threshold listeners, the no-results text and the
 * adapter, and onDestroy destroys the adapter. setFilterCount shows or hides the filtered-results
 * label.
 */
package wp.wattpad.discover.search.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import javax.inject.Inject;

import wp.wattpad.AppState;
import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.discover.search.adapters.StorySearchAdapter;
import wp.wattpad.util.WpFeaturesManager;
import wp.wpbeta.R;

public class StorySearchFragment extends SearchListFragment {
    static String TAG = "sequel";

    private StorySearchAdapter adapter;

    @Inject
    public SubscriptionStatusHelper subscriptionManager;

    @Inject
    public WpFeaturesManager dataProvider;

    public static StorySearchFragment newInstance() {
        return new StorySearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.getAppComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The adapter is null if it was never built, for example when no activity was attached at
        // the first getAdapter call.
        if (adapter != null) {
            adapter.destroy();
        }
    }

    @Override
    protected boolean shouldShowList() {
        // Set the list listeners and attach adapter
        getListView().setOnItemClickListener(new StorySearchClickListener(this));
        getListView().setBottomThresholdListener(new StorySearchThresholdListener(this));

        getNoResultsView().setText(R.string.search_stories_no_result);

        // getAdapter can return null here if getActivity() is null.
        getListView().setAdapter(getAdapter());

        return true;
    }

    public StorySearchAdapter getAdapter() {
        // The adapter is built only while getActivity() is non-null, so this method can return null.
        if (adapter == null && getActivity() != null) {
            adapter = new StorySearchAdapter(getActivity(), subscriptionManager, dataProvider);
        }

        return adapter;
    }

    /**
     * A missing filtered-results view makes this a no-op. Zero hides the label; any other count,
     * including a negative one, shows it. For count 3 the plural string is chosen for 3 and
     * formatted with 3.
     */
    public void setFilterCount(int count) {
        TextView filteredCountView = getFilteredResultsView();
        if (filteredCountView == null) {
            return;
        }

        if (count == 0) {
            filteredCountView.setVisibility(View.GONE);
        } else {
            filteredCountView.setVisibility(View.VISIBLE);
            filteredCountView.setText(getResources().getQuantityString(R.plurals.number_filters, count, count));
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.discover_search_stories_fragment_listview;
    }
}
