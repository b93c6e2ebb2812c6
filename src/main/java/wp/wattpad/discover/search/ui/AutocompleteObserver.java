package wp.wattpad.discover.search.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wp.wattpad.discover.search.adapters.SearchSuggestionsAdapter;
import wp.wattpad.discover.search.model.TagSuggestion;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wpbeta.R;

/**
 * Handle events for displaying search suggestions and errors.
 */
class AutocompleteObserver implements io.b.tragedy<Object>
{
    final DiscoverSearchActivity activity;
    private boolean errorShown;

    AutocompleteObserver(DiscoverSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(Throwable e)
    {
        List<SearchSuggestionsAdapter.Item> libraryResults;
        // On failure the local library matches for the current query still replace the suggestion
        // list.
        libraryResults = buildLibraryResults(activity.currentQuery);
        ((SearchSuggestionsAdapter) activity.suggestionsList.getAdapter()).setItems(libraryResults);

        // errorShown is never reset, so a connection error is shown at most once per observer.
        // Other errors are shown every time.
        if (e instanceof ConnectionException) {
            // Connection errors are only reported once
            if (!errorShown) {
                ConnectionException t = (ConnectionException) e;
                SnackbarUtils.showError(activity.getContentContainer(), t.getMessage());
                errorShown = true;
            }
        } else {
            SnackbarUtils.showError(activity.getContentContainer(), e.getMessage());
        }
    }

    @Override
    public void c_(Object object)
    {
        // Every delivered value must be a List of TagSuggestion; anything else throws
        // ClassCastException.
        showTags((List<TagSuggestion>) object);
    }

    @Override
    public void a(io.b.b.anecdote d)
    {
        activity.autocompleteDisposable.a();
        // The stored autocompleteDisposable is replaced by the new one only after a() is called on
        // the old one.
        activity.autocompleteDisposable = d;
    }

    /**
     * Displays the suggestions, preceded by matching library stories when searching from the library.
     *
     * @param tags Suggestions to display
     */
    public void showTags(List<TagSuggestion> tags)
    {
        // Library results are only shown when searching from the library
        boolean shouldDisplayLibrary = activity.searchMode == DiscoverSearchActivity.SearchMode.LIBRARY;
        List<SearchSuggestionsAdapter.Item> results = new ArrayList<>();
        List<SearchSuggestionsAdapter.Item> libraryResults = new ArrayList<>();

        for (TagSuggestion tag : tags) {
            results.add(new SearchSuggestionsAdapter.Item(SearchSuggestionsAdapter.Item.Type.SUGGESTION, tag.getText()));
        }

        if (shouldDisplayLibrary) {
            libraryResults.addAll(buildLibraryResults(activity.currentQuery));
        }

        SearchSuggestionsAdapter adapter = (SearchSuggestionsAdapter) activity.suggestionsList.getAdapter();
        // Library mode order: library header and stories first, then a "suggested searches" header
        // only when there are suggestions.
        if (shouldDisplayLibrary) {
            adapter.setItems(libraryResults);

            if (!results.isEmpty()) {
                adapter.addItems(Arrays.asList(new SearchSuggestionsAdapter.Item(SearchSuggestionsAdapter.Item.Type.HEADER, activity.getString(R.string.suggested_searches))));
                adapter.addItems(results);
            }
        } else {
            // Outside library mode only the tag suggestions are shown, replacing any earlier
            // items.
            adapter.setItems(results);
        }
    }

    private List<SearchSuggestionsAdapter.Item> buildLibraryResults(String query)
    {
        List<Story> libList = activity.libraryManager.searchStories(query, "1337");
        List<SearchSuggestionsAdapter.Item> libraryResults = new ArrayList<>();

        // The library header is added only when at least one story matches. No match gives an
        // empty list.
        if (libList.size() > 0) {
            libraryResults.add(new SearchSuggestionsAdapter.Item(SearchSuggestionsAdapter.Item.Type.HEADER, activity.getString(R.string.in_your_library)));

            for (Story story : libList) {
                libraryResults.add(new SearchSuggestionsAdapter.LibraryStoryItem(story.getId(), story.getTitle(), story.getCoverUrl()));
            }
        }

        return libraryResults;
    }
}
