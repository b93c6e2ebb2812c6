package wp.wattpad.discover.search.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import wp.wattpad.models.SearchFilter;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.ui.preferences.SingleChoiceListPreference;
import wp.wpbeta.R;

/**
 * The filters of a story search, opened from the search with the filter in use (the
 * "search_filter" extra). A changed filter goes back to the search as the screen's result.
 */
public class DiscoverSearchFiltersActivity extends WattpadActivity {
    static final String LOG_TAG = DiscoverSearchFiltersActivity.class.getSimpleName();
    static final String EXTRA_SEARCH_FILTER = "search_filter";

    public static Intent newIntent(Context context, SearchFilter filter) {
        return new Intent(context, DiscoverSearchFiltersActivity.class).putExtra(EXTRA_SEARCH_FILTER, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new FiltersFragment()).commitNow();
        }
    }

    /**
     * The filters as a list of preferences: the story length, one of a list.
     */
    public static class FiltersFragment extends PreferenceFragment {
        SearchFilter searchFilter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            searchFilter = (SearchFilter) getActivity().getIntent().getSerializableExtra(EXTRA_SEARCH_FILTER);
            addPreferencesFromResource(R.xml.search_filters);
            String[] labels = getResources().getStringArray(R.array.search_filter_length_names);
            SingleChoiceListPreference length = (SingleChoiceListPreference) findPreference("search_filter_length");
            length.setValueIndex(searchFilter.getLength().ordinal());
            length.setSummary(labels[searchFilter.getLength().ordinal()]);
            length.setOnPreferenceChangeListener(new LengthPreferenceChangeListener(this, labels));
        }

        /**
         * The search takes the filter when this screen closes.
         */
        void applyFilter(SearchFilter filter) {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_SEARCH_FILTER, filter));
        }
    }
}
