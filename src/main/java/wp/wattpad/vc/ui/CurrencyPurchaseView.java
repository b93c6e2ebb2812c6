/*
 * Compound view that inflates its layout, shows currency packages in a two-column grid through its
 * own CurrencyProductAdapter, and relays taps on them as skus. It switches between the product
 * list and a retry prompt: setProducts and showLoading show the list, and showRetry hides it and
 * installs the caller's retry handler. The balance line is updated separately from either state.
 */
package wp.wattpad.vc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import io.reactivex.Observable;
import wp.wattpad.vc.CurrencyProductAdapter;
import wp.wattpad.vc.InAppCurrencyProduct;
import wp.wpbeta.R;

/**
 * The coin store: the user's balance and the currency packages for sale (loading placeholders
 * until they come), or a retry prompt when loading failed.
 */
public class CurrencyPurchaseView extends FrameLayout {
    /**
     * Created together with the view, so getClicks can be subscribed to before any products are
     * set.
     */
    private final CurrencyProductAdapter adapter = new CurrencyProductAdapter();
    private final RecyclerView products;
    private final View retry;
    private final TextView balance;

    public CurrencyPurchaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_currency_purchase, this);
        products = findViewById(R.id.currency_products);
        retry = findViewById(R.id.currency_retry);
        balance = findViewById(R.id.currency_balance);
        products.setLayoutManager(new GridLayoutManager(context, 2));
        products.setAdapter(adapter);
    }

    /** The sku of each package tapped. */
    public Observable<String> getClicks() {
        return adapter.getClicks();
    }

    public void setBalance(int coins) {
        // The count both chooses the plural form and fills in the number; in English, 1 picks the
        // singular text and 250 the plural one.
        balance.setText(getResources().getQuantityString(R.plurals.n_coins_balance, coins, coins));
    }

    public void setProducts(List<InAppCurrencyProduct> items) {
        retry.setVisibility(GONE);
        products.setVisibility(VISIBLE);
        // The whole list is replaced, so the adapter is told that all of its data changed.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only visibility changes here; any items the adapter already holds stay on screen.
     */
    public void showLoading() {
        retry.setVisibility(GONE);
        products.setVisibility(VISIBLE);
    }

    public void showRetry(View.OnClickListener listener) {
        products.setVisibility(GONE);
        retry.setVisibility(VISIBLE);
        // Each call replaces the listener, so only the latest retry handler runs.
        retry.setOnClickListener(listener);
    }
}
