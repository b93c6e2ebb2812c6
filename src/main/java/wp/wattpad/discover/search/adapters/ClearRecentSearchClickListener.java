/*
 * On a tap, removes the item's text from the adapter's recent searches, then removes the row at
 * the position captured when the listener was made.
 */
package wp.wattpad.discover.search.adapters;

import android.view.View;

/**
 * Forgets a recent search and removes its row.
 */
class ClearRecentSearchClickListener implements View.OnClickListener {
    private final SearchAutocompleteAdapter adapter;
    private final SearchAutocompleteAdapter.SearchItem item;
    private final int position;

    ClearRecentSearchClickListener(SearchAutocompleteAdapter adapter, SearchAutocompleteAdapter.SearchItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The recent search is removed by its text, so any entry equal to it is the one forgotten.
        adapter.recentSearches.remove(item.getText());
        // The position was fixed at bind time; the row removed is whatever now sits there.
        adapter.removeItem(position);
    }
}
