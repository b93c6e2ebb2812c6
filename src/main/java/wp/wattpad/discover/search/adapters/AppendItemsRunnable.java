package wp.wattpad.discover.search.adapters;

import java.util.List;

/**
 * Adds rows at the end of a {@link SearchAutocompleteAdapter}, on the main thread.
 */
class AppendItemsRunnable implements Runnable {
    private final SearchAutocompleteAdapter adapter;
    private final List<SearchAutocompleteAdapter.SearchItem> items;

    AppendItemsRunnable(SearchAutocompleteAdapter adapter, List<SearchAutocompleteAdapter.SearchItem> items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void run() {
        int start = adapter.items.size();
        adapter.items.addAll(items);
        adapter.notifyItemRangeInserted(start, items.size());
    }
}
