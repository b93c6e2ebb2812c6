/*
 * Reacts to each edit of the search box. In people mode it resets the people results, and in every
 * mode it toggles the up indicator. It then chooses by text length: two or more characters
 * schedule an AutocompleteTimerTask, an empty box clears the search, and one character shows local
 * suggestions. lastEditTime, set before every change, is what the timer task checks to skip stale
 * requests.
 */
package wp.wattpad.discover.search.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import wp.wattpad.discover.search.adapters.SearchAutocompleteAdapter;
import wp.wpbeta.R;

class SearchTextWatcher implements TextWatcher
{
    final DiscoverSearchActivity activity;
    long lastEditTime;

    SearchTextWatcher(DiscoverSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Updated before onTextChanged schedules its task, so any earlier pending task sees the
        // newer time and skips.
        lastEditTime = System.currentTimeMillis();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // People mode resets its results on every keystroke, including deletions and single
        // characters.
        if (activity.searchType == DiscoverSearchActivity.SearchType.PEOPLE) {
            activity.clearSearchResults();
            activity.resetPeopleResults();
            activity.showSuggestions();
            if (activity.peopleFragment != null) {
                activity.peopleFragment.refreshProfiles();
            }
        }

        boolean isSearchBoxEmpty = (s.length() == 0);

        if (!isSearchBoxEmpty) {
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_search_cancel);
        } else {
            activity.getSupportActionBar().setHomeAsUpIndicator(0);
        }

        // Suggestions are only requested once the user has paused typing
        if (s.length() >= 2) {
            // Each keystroke of two or more characters gets a new Timer and task, and none are
            // cancelled; the 400 ms check inside the task drops the stale ones.
            new Timer().schedule(new AutocompleteTimerTask(this, s), 400);
        } else if (isSearchBoxEmpty) {
            activity.clearSearchResults();
            activity.onSearchCleared();
        } else {
            // One character gives a keyword-search row built from the box text, followed by the
            // adapter's locally held suggestions, with no network request.
            List<SearchAutocompleteAdapter.SearchItem> results = new ArrayList<>();
            SearchAutocompleteAdapter adapter = (SearchAutocompleteAdapter) activity.suggestionsList.getAdapter();

            results.add(new SearchAutocompleteAdapter.SearchItem(SearchAutocompleteAdapter.SearchItem.Type.TEXT_RESULT,
                                                            activity.getString(R.string.search_keyword, activity.searchBox.getText())));

            results.addAll(adapter.getSuggestions(String.valueOf(activity.searchBox.getText())));
            adapter.replaceItems(results);
        }
    }

    @Override
    public void afterTextChanged(Editable s) { }

}
