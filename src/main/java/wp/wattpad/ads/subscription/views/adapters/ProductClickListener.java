/*
 * Forwards a tap on a plan row to the adapter's ProductSelectionListener, together with the
 * product at the row's current position. The position is read from the holder at tap time, so it
 * stays correct for rows that have moved since they were bound.
 */
package wp.wattpad.ads.subscription.views.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.ads.subscription.products.ProductOffer;

/** A tap on a plan row hands the row's product to the adapter's listener. */
final class ProductClickListener implements View.OnClickListener {
    private final ProductAdapter adapter;
    private final View view;
    private final ProductAdapter.ProductViewHolder holder;

    ProductClickListener(ProductAdapter adapter, View view, ProductAdapter.ProductViewHolder holder) {
        this.adapter = adapter;
        this.view = view;
        this.holder = holder;
    }

    @Override
    public void onClick(View clicked) {
        int position = holder.getAdapterPosition();
        // NO_POSITION, which is -1, means the row is being removed or not yet laid out; the tap is
        // then dropped instead of indexing the list with -1.
        if (position != RecyclerView.NO_POSITION) {
            ProductAdapter.getListener(adapter).onPlanSelected((ProductOffer) ProductAdapter.getProducts(adapter).get(position));
        }
    }
}
