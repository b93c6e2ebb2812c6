/*
 * Swaps the adapter's whole row list for a copy of the given items, then redraws every row.
 */
package wp.wattpad.discover.search.adapters;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the rows of a {@link SearchAutocompleteAdapter}, on the main thread.
 */
class ReplaceItemsRunnable implements Runnable {
    private final SearchAutocompleteAdapter adapter;
    private final List<SearchAutocompleteAdapter.SearchItem> items;

    ReplaceItemsRunnable(SearchAutocompleteAdapter adapter, List<SearchAutocompleteAdapter.SearchItem> items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void run() {
        // A copy, so later changes to the caller's list do not alter the adapter's rows.
        adapter.items = new ArrayList<>(items);
        // A full refresh is used because any or all rows may differ from before.
        adapter.notifyDataSetChanged();
    }
}
