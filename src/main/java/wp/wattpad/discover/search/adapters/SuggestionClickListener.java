package wp.wattpad.discover.search.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands the tapped row of a {@link SearchAutocompleteAdapter} to its click listener.
 */
class SuggestionClickListener implements View.OnClickListener {
    private final SearchAutocompleteAdapter adapter;
    private final RecyclerView.ViewHolder holder;

    SuggestionClickListener(SearchAutocompleteAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        if (adapter.clickListener != null && position != RecyclerView.NO_POSITION) {
            adapter.clickListener.onItemClick(adapter.items.get(position));
        }
    }
}
