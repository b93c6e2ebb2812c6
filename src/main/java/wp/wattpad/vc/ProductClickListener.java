/*
 * Tap handler for one row of the currency package grid. It pushes the tapped package's store sku
 * into the adapter's click subject, which CurrencyPurchaseView exposes through getClicks.
 */
package wp.wattpad.vc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A tap on a currency package sends its sku to the adapter's clicks. */
final class ProductClickListener implements View.OnClickListener {
    private final CurrencyProductAdapter adapter;
    private final View view;
    private final CurrencyProductAdapter.CurrencyViewHolder holder;

    ProductClickListener(CurrencyProductAdapter adapter, View view, CurrencyProductAdapter.CurrencyViewHolder holder) {
        this.adapter = adapter;
        this.view = view;
        this.holder = holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View clicked) {
        // The position is read at click time, not when the row was bound; NO_POSITION, or a
        // position beyond the current items, sends nothing.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && position < adapter.getItems().size()) {
            CurrencyProductAdapter.getClickSubject(adapter).onNext(adapter.getItems().get(position).getSkuDetails().getSku());
        }
    }
}
