package wp.wattpad.create.ui.adapters;

import android.view.View;

/**
 * Hands the tapped suggestion, with the text typed so far, to the adapter's listener.
 */
class TagClickListener implements View.OnClickListener {
    final SuggestedTagsAdapter adapter;
    final SuggestedTagsAdapter.TagViewHolder holder;
    final String tag;

    TagClickListener(SuggestedTagsAdapter adapter, SuggestedTagsAdapter.TagViewHolder holder, String tag) {
        this.adapter = adapter;
        this.holder = holder;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onTagChanged(adapter.currentFilter, tag);
        }
    }
}
