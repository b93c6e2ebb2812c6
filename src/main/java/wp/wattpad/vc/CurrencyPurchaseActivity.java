/*
 * Runs the coin store screen. onCreate sends the view's package taps to the store's purchase flow,
 * and the store's purchase updates, moved to the main thread, to handleCurrencyPurchase. That
 * method sends each receipt to the server. On success or a duplicate receipt the purchase is
 * consumed at the store and the wallet is reloaded. Wallet and billing setup are static methods
 * that take the activity, so the error consumers and retry listeners can run them again. Every
 * subscription goes into one CompositeDisposable, which is cleared in onDestroy.
 */
package wp.wattpad.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.Purchase;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import wp.wattpad.AppState;
import wp.wattpad.billing.BillingController;
import wp.wattpad.models.EventParameter;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.vc.ui.CurrencyPurchaseView;
import wp.wpbeta.R;

/**
 * The coin store. A package is bought through the store; the coins are the server's to grant,
 * once it accepted the store's receipt, and the purchase is then consumed so it can be bought
 * again.
 */
public class CurrencyPurchaseActivity extends WattpadActivity {
    /**
     * Key of the balances map whose value the screen shows; when the key is missing the balance
     * shows as 0.
     */
    static final String COINS = "coins";

    PaidContentManager paidContentManager;
    private BillingController billingManager;
    /**
     * Holds every subscription started by this screen and by its helper consumers, so clearing it
     * in onDestroy disposes all of them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Cache of findViewById results keyed by view id, filled on the first lookup of each id.
     */
    private final Map<Integer, View> viewCache = new HashMap<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, CurrencyPurchaseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_purchase);
        paidContentManager = AppState.getAppComponent().paidContentManager();
        // The billing controller is given the io scheduler for its store work.
        billingManager = new BillingController(this, Schedulers.io());
        CurrencyPurchaseView purchaseView = (CurrencyPurchaseView) findCachedViewById(R.id.currency_purchase_view);
        // Each tap logs a start event and then launches the store purchase for that sku; the
        // purchase comes back through getPurchaseUpdates, not here.
        disposables.add(purchaseView.getClicks().subscribe(sku -> {
            trackEvent(this, "purchase", "start", sku);
            billingManager.launchPurchase(sku);
        }));
        // Purchase updates are moved to the main thread before handleCurrencyPurchase runs.
        disposables.add(billingManager.getPurchaseUpdates().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleCurrencyPurchase));
        // Wallet and store setup start independently, and each has its own error consumer, so one
        // can fail while the other succeeds.
        initializeWallet(this);
        initializeBilling(this);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    public View findCachedViewById(int id) {
        View view = viewCache.get(id);
        // A null from findViewById is stored too, but get returns null for it, so the lookup runs
        // again on the next call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /** Shows the user's coin balance. */
    static void initializeWallet(CurrencyPurchaseActivity activity) {
        activity.disposables.add(activity.paidContentManager.getBalances().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(balances -> ((CurrencyPurchaseView) activity.findCachedViewById(R.id.currency_purchase_view))
                        .setBalance(balances.containsKey(COINS) ? balances.get(COINS) : 0), new WalletInitErrorConsumer<>(activity)));
    }

    /**
     * Connects to the store, hands on any purchase the store holds that was not yet sent, and
     * lists the packages for sale with their store prices.
     */
    static void initializeBilling(CurrencyPurchaseActivity activity) {
        // This block runs only after the store connection completes; a failed connection goes to
        // BillingInitErrorConsumer, and neither purchases nor packages are queried.
        activity.disposables.add(activity.billingManager.connect().observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            activity.billingManager.queryPurchases();
            activity.disposables.add(activity.paidContentManager.getAvailableSkus().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SkuMetasConsumer<>(activity)));
        }, new BillingInitErrorConsumer<>(activity)));
    }

    /** Sends a store purchase to the server, which grants the coins or refuses the receipt. */
    private void handleCurrencyPurchase(Purchase purchase) {
        // The server call runs on the io scheduler and its result arrives on the main thread; both
        // consumers are given the purchase along with the activity.
        disposables.add(paidContentManager.sendPurchase(purchase).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PurchaseResultConsumer<>(this, purchase), new PurchaseErrorConsumer<>(this, purchase)));
    }

    static void handlePurchaseSuccess(CurrencyPurchaseActivity activity, Purchase purchase) {
        trackEvent(activity, "purchase", "success", purchase.getSku());
        SnackbarUtils.showLongSnackbar(activity.findCachedViewById(R.id.currency_purchase_view), R.string.currency_purchase_success);
        // The purchase is consumed only after the server reports success, so a purchase the server
        // did not accept stays unconsumed.
        consume(activity, purchase);
    }

    /** The server had already granted this receipt's coins: only the store side is finished. */
    static void handleDuplicateReceipt(CurrencyPurchaseActivity activity, Purchase purchase) {
        trackEvent(activity, "purchase", "duplicate", purchase.getSku());
        consume(activity, purchase);
    }

    private static void consume(CurrencyPurchaseActivity activity, Purchase purchase) {
        // After the store consumes the token the balance is reloaded; a failed consume is only
        // logged, and the purchase stays unconsumed.
        activity.disposables.add(activity.billingManager.consumeToken(purchase.getPurchaseToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> initializeWallet(activity),
                        e -> Logger.d(CurrencyPurchaseLogging.getTag(), "consume()", LogCategory.OTHER, e.getMessage())));
    }

    static void trackEvent(CurrencyPurchaseActivity activity, String action, String label, String sku) {
        // Events are sent under the coins category with the given action and label, and the sku as
        // an event parameter.
        AnalyticsManager.getInstance().sendEvent("coins", action, label, null, new EventParameter("sku", sku));
    }

    static BillingController getBillingManager(CurrencyPurchaseActivity activity) {
        return activity.billingManager;
    }

    static CompositeDisposable getDisposables(CurrencyPurchaseActivity activity) {
        return activity.disposables;
    }
}
