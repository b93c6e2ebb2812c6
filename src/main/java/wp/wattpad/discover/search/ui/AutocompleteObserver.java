/*
 * Receives autocomplete results and fills the activity's suggestion list. Success shows text
 * suggestions, preceded in library search mode by matching library stories under their own
 * heading. Failure falls back to library matches alone plus a snackbar. onSubscribe swaps the
 * activity's autocompleteDisposable, and the observer reads currentQuery, searchMode,
 * suggestionsList and libraryManager from the activity.
 */
package wp.wattpad.discover.search.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import wp.wattpad.discover.search.adapters.SearchAutocompleteAdapter;
import wp.wattpad.discover.search.model.AutocompleteResult;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wpbeta.R;

/**
 * Handle events for displaying search suggestions and errors.
 */
class AutocompleteObserver implements SingleObserver<Object>
{
    final DiscoverSearchActivity activity;
    /**
     * Set after the first connection error and never cleared here, so this observer shows at most
     * one connection-error snackbar over its lifetime.
     */
    private boolean errorShown;

    AutocompleteObserver(DiscoverSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e)
    {
        List<SearchAutocompleteAdapter.SearchItem> libraryResults;
        // On any error the list is replaced with library matches for the current query, in every
        // search mode, which removes the previous suggestions.
        libraryResults = buildLibraryResults(activity.currentQuery);
        ((SearchAutocompleteAdapter) activity.suggestionsList.getAdapter()).replaceItems(libraryResults);

        if (e instanceof ConnectionException) {
            // Connection errors are only reported once
            if (!errorShown) {
                ConnectionException t = (ConnectionException) e;
                SnackbarUtils.showSnackbar(activity.getContentView(), t.getMessage());
                errorShown = true;
            }
        } else {
            // Errors other than ConnectionException show a snackbar on every failure.
            SnackbarUtils.showSnackbar(activity.getContentView(), e.getMessage());
        }
    }

    @Override
    public void onSuccess(Object object)
    {
        // Every delivered value must be a List of AutocompleteResult; anything else throws
        // ClassCastException.
        showTags((List<AutocompleteResult>) object);
    }

    @Override
    public void onSubscribe(Disposable d)
    {
        // Disposing the prior subscription first means only the most recent fetch can reach
        // onSuccess or onError.
        activity.autocompleteDisposable.dispose();
        activity.autocompleteDisposable = d;
    }

    /**
     * Displays the suggestions, preceded by matching library stories when searching from the library.
     *
     * @param tags Suggestions to display
     */
    public void showTags(List<AutocompleteResult> tags)
    {
        // Library results are only shown when searching from the library
        boolean shouldDisplayLibrary = activity.searchMode == DiscoverSearchActivity.SearchMode.LIBRARY;
        List<SearchAutocompleteAdapter.SearchItem> results = new ArrayList<>();
        List<SearchAutocompleteAdapter.SearchItem> libraryResults = new ArrayList<>();

        for (AutocompleteResult tag : tags) {
            results.add(new SearchAutocompleteAdapter.SearchItem(SearchAutocompleteAdapter.SearchItem.Type.TEXT_SUGGESTION, tag.getName()));
        }

        if (shouldDisplayLibrary) {
            libraryResults.addAll(buildLibraryResults(activity.currentQuery));
        }

        SearchAutocompleteAdapter adapter = (SearchAutocompleteAdapter) activity.suggestionsList.getAdapter();
        // Library mode order is the library heading and its stories, then a suggested-searches
        // heading and the suggestions. That heading is added only when there are suggestions, so
        // with neither library matches nor suggestions the list ends up empty.
        if (shouldDisplayLibrary) {
            adapter.replaceItems(libraryResults);

            if (!results.isEmpty()) {
                adapter.appendItems(Arrays.asList(new SearchAutocompleteAdapter.SearchItem(SearchAutocompleteAdapter.SearchItem.Type.HEADING, activity.getString(R.string.suggested_searches))));
                adapter.appendItems(results);
            }
        } else {
            adapter.replaceItems(results);
        }
    }

    /**
     * Returns an empty list when no library story matches, so no heading appears; otherwise a
     * heading followed by one item per story with its id, title and cover URL.
     */
    private List<SearchAutocompleteAdapter.SearchItem> buildLibraryResults(String query)
    {
        List<Story> libList = activity.libraryManager.searchStories(query, "1337");
        List<SearchAutocompleteAdapter.SearchItem> libraryResults = new ArrayList<>();

        if (libList.size() > 0) {
            libraryResults.add(new SearchAutocompleteAdapter.SearchItem(SearchAutocompleteAdapter.SearchItem.Type.HEADING, activity.getString(R.string.in_your_library)));

            for (Story story : libList) {
                libraryResults.add(new SearchAutocompleteAdapter.LibraryStoryItem(story.getId(), story.getTitle(), story.getCoverUrl()));
            }
        }

        return libraryResults;
    }
}
