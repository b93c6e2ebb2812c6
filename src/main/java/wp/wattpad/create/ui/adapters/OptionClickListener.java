/*
 * A click on an option row reads the holder's current adapter position, passes it to the adapter's
 * setSelectedPosition, and then, only if a select listener is set, hands the same position to that
 * listener.
 */
package wp.wattpad.create.ui.adapters;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Checks the tapped row and tells the adapter's listener which position was picked.
 */
class OptionClickListener implements View.OnClickListener {
    final OptionListAdapter adapter;
    final OptionListAdapter.OptionViewHolder holder;

    OptionClickListener(OptionListAdapter adapter, OptionListAdapter.OptionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // RecyclerView reports NO_POSITION while the holder is unbound or its item is being
        // removed, and such a click is ignored so that no invalid index is passed on.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        adapter.setSelectedPosition(position);
        if (adapter.selectListener != null) {
            adapter.selectListener.onOptionSelected(position);
        }
    }
}
