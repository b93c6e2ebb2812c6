package wp.wattpad.discover.search.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import wp.wattpad.AppState;
import wp.wattpad.models.Fonts;
import wp.wattpad.ui.views.InfiniteScrollingListView;
import wp.wpbeta.R;

/**
 * Base class for the tabs that are displayed in the {@link DiscoverSearchActivity}.
 */
public abstract class SearchListFragment extends Fragment
{
    private static final String TAG = "folktale";

    private View rootView;
    private InfiniteScrollingListView listView;
    private TextView noResultsText;
    private ProgressBar progressBar;
    private TextView filteredResultsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        // All tabs inflate the same layout, so each gets its own list view id from getListViewId.
        rootView = inflater.inflate(R.layout.discover_search_list_fragment, container,
                false);
        AppState.getAppComponent().viewLocalizer().localize(rootView);

        listView = rootView.findViewById(R.id.search_list_view);
        // Distinct ids keep view state separate between tabs that share this layout.
        listView.setId(getListViewId());
        filteredResultsText = rootView.findViewById(R.id.filtered_results_text);
        filteredResultsText.setTypeface(Fonts.REGULAR);

        // We do this because we have a method to show/hide this footer.
        listView.setLoadingFooterVisible(false);

        progressBar = rootView.findViewById(R.id.centerProgressBar);

        noResultsText = rootView.findViewById(R.id.search_no_result_textView);
        noResultsText.setTypeface(Fonts.LIGHT);

        // Must run after the views above are assigned, because subclasses use getListView and
        // getNoResultsView inside shouldShowList.
        boolean supportsTagResults = shouldShowList();
        if (supportsTagResults) {
            return rootView;
        }

        // When shouldShowList returns false, the inflated rootView is discarded and Fragment's own
        // onCreateView result is returned.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Displays or hides a "No results found." message at the center, underneath the listview
     *
     * @param isVisible Whether or not the message should be visible
     */
    public void setNoResultsVisible(boolean isVisible)
    {
        // Showing the no-results message hides the filtered-results text. Hiding it does not bring
        // that text back.
        if (filteredResultsText != null && isVisible) {
            filteredResultsText.setVisibility(View.GONE);
        }

        // The view fields are null until onCreateView has run, so calls before that do nothing.
        if (noResultsText != null) {
            if (isVisible) {
                noResultsText.setVisibility(View.VISIBLE);
            } else {
                noResultsText.setVisibility(View.GONE);
            }
        }
    }

    protected ProgressBar getProgressBar()
    {
        return progressBar;
    }

    protected InfiniteScrollingListView getListView()
    {
        return listView;
    }

    protected TextView getNoResultsView()
    {
        return noResultsText;
    }

    public boolean isEmptyState()
    {
        return !isDetached() && isAdded();
    }

    public TextView getFilteredResultsView()
    {
        return filteredResultsText;
    }

    /**
     * Obtains the id of the list view.
     */
    protected abstract int getListViewId();

    /**
     * Override to specify whether or not to show the list view.
     */
    protected abstract boolean shouldShowList();

    /**
     * Tab numbers are 1 based; the pager page index is the tab number minus 1.
     */
    public static final class Tab
    {
        public static final int TAB_ONE = 1;
        public static final int TAB_TWO = 2;
        public static final int TAB_THREE = 3;
        public static final int TAB_FOUR = 4;

        private static final int[] VALUES = new int[] {TAB_ONE, TAB_TWO, TAB_THREE, TAB_FOUR};

        public static int[] values()
        {
            // Returns a copy, so callers cannot change VALUES.
            return VALUES.clone();
        }

        protected Tab()
        {
        }
    }
}
