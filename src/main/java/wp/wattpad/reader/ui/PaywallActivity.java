/*
 * Shows the paywall for one story part and runs both kinds of purchase from it. On create it
 * starts two independent loads: the wallet balance zipped with the part's purchase status, and a
 * store connection followed by the list of coin packages. A coin package bought in the store is
 * sent to the server and consumed, and then wallet and status load again; the part itself is
 * bought with a single server call. The static helpers take the activity as argument and share its
 * fields, and each subscription lands in one CompositeDisposable that is cleared on destroy.
 */
package wp.wattpad.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import wp.wattpad.AppState;
import wp.wattpad.billing.BillingController;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.vc.PaidContentManager;
import wp.wattpad.vc.VirtualCurrencyApi;
import wp.wattpad.vc.models.PaidContentType;
import wp.wattpad.vc.models.PaywallMeta;
import wp.wattpad.vc.purchase.PurchasedItem;
import wp.wattpad.vc.ui.CurrencyPurchaseView;
import wp.wpbeta.R;

/**
 * Stands before a paid part: its price in coins, the user's coins, and the coin packages for sale.
 * The part is bought with coins on the server, which refuses it when the wallet holds too few;
 * coins come only from the server, once it accepted the store's receipt. A bought part ends the
 * screen with RESULT_OK, for the reader to open it.
 */
public class PaywallActivity extends WattpadActivity {

    /**
     * Serves twice: as the key of the balance in the wallet map that bindWallet reads, and as the
     * currency named when buyPart spends on the part.
     */
    static final String COINS = "coins";

    PaidContentManager paidContentManager;
    private BillingController billingManager;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Map<Integer, View> viewCache = new HashMap<>();
    private final Function0<Story> story = new StoryProvider(this);
    private final Function0<String> partId = new PartIdProvider(this);
    /**
     * Null until bindPaywallMeta runs; onPaywallDataLoaded dereferences it, so it must not be
     * called before the meta is bound.
     */
    private PaywallMeta paywallMeta;
    private int coins;

    public static Intent newIntent(Context context, Story story, String partId) {
        return new Intent(context, PaywallActivity.class).putExtra("story", story).putExtra("partId", partId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paywall);
        paidContentManager = AppState.getAppComponent().paidContentManager();
        billingManager = new BillingController(this, Schedulers.io());
        ((TextView) findCachedViewById(R.id.paywall_title)).setText(story.invoke().getTitle());
        findCachedViewById(R.id.paywall_buy).setOnClickListener(v -> buyPart());
        CurrencyPurchaseView purchaseView = (CurrencyPurchaseView) findCachedViewById(R.id.currency_purchase_view);
        // A tapped package starts the store flow; its outcome comes back through
        // getPurchaseUpdates, subscribed on the next line.
        disposables.add(purchaseView.getClicks().subscribe(billingManager::launchPurchase));
        disposables.add(billingManager.getPurchaseUpdates().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::sendCurrencyPurchase));
        // Wallet and store loads run side by side; neither waits for the other, so the balance can
        // show before the packages do.
        fetchWalletAndMeta(this);
        initializeBilling(this);
    }

    @Override
    protected void onDestroy() {
        // Disposes every pending request, so no callback touches the views of a destroyed
        // activity.
        disposables.clear();
        super.onDestroy();
    }

    public View findCachedViewById(int id) {
        View view = viewCache.get(id);
        // A view that is not found is stored as null, which reads as a miss, so its lookup repeats
        // on each call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /** Loads the user's coins and the part's price and ownership together. */
    static void fetchWalletAndMeta(PaywallActivity activity) {
        String partId = activity.partId.invoke();
        Single<PaywallMeta> meta = activity.paidContentManager.getStoryPurchaseStatus(activity.story.invoke(), false)
                .map(status -> new PaywallMeta(status.getMetadata(), partId));
        // zip emits only once both loads succeed, pairing the balances with the meta; if either
        // fails, only the error consumer is called and the other result is dropped.
        activity.disposables.add(Single.zip(activity.paidContentManager.getBalances(), meta, Pair<Map<String, Integer>, PaywallMeta>::new)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WalletAndMetaConsumer<>(activity), new FetchWalletErrorConsumer<>(activity)));
    }

    /** Connects to the store and lists the coin packages with their store prices. */
    static void initializeBilling(PaywallActivity activity) {
        // The package list is requested only after the store connection completes; a failed
        // connection is just logged, which leaves the packages unlisted.
        activity.disposables.add(activity.billingManager.connect().observeOn(AndroidSchedulers.mainThread()).subscribe(
                () -> activity.disposables.add(activity.paidContentManager.getAvailableSkus().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new SkuMetaConsumer<>(activity))),
                e -> Logger.error(PaywallLogging.getLogTag(), "initializeBilling()", LogCategory.OTHER, e.getMessage())));
    }

    static void bindPaywallMeta(PaywallActivity activity, PaywallMeta meta) {
        // Stores the meta for onPaywallDataLoaded, then shows the price, which is both the plural
        // quantity and the format argument: 1 picks the singular string and 5 the plural, each
        // showing the number.
        activity.paywallMeta = meta;
        ((TextView) activity.findCachedViewById(R.id.paywall_price)).setText(
                activity.getResources().getQuantityString(R.plurals.paywall_part_price, meta.getPrice(), meta.getPrice()));
    }

    static void bindWallet(PaywallActivity activity, Map wallet) {
        Object balance = wallet.get(COINS);
        // A missing or non-Integer balance shows as 0: a wallet of {coins=12} gives 12, and an
        // empty map gives 0.
        activity.coins = balance instanceof Integer ? (Integer) balance : 0;
        ((CurrencyPurchaseView) activity.findCachedViewById(R.id.currency_purchase_view)).setBalance(activity.coins);
    }

    /** A part already owned opens at once; else it can be bought. */
    static void onPaywallDataLoaded(PaywallActivity activity) {
        if (activity.paywallMeta.isPurchased()) {
            onContentPurchased(activity, new PurchasedItem(activity.story.invoke().getId(), activity.partId.invoke()), PaidContentType.PART);
            return;
        }
        // The buy button is enabled nowhere else, so it works only once the part's status is known
        // and the part is not yet owned.
        activity.findCachedViewById(R.id.paywall_buy).setEnabled(true);
    }

    /** Spends coins on the part; the server says whether the wallet held enough. */
    void buyPart() {
        // The ids are read once before the request, so the success path reports the same story and
        // part that were charged.
        String storyId = story.invoke().getId();
        String part = partId.invoke();
        disposables.add(paidContentManager.purchasePart(storyId, part, COINS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result == VirtualCurrencyApi.SpendResult.SUCCESS) {
                        new PartPurchaseConsumer<>(this).accept(new PurchasedItem(storyId, part));
                    } else {
                        // INSUFFICIENT_FUNDS gets its own message; any other non-success result
                        // shares the generic message with a failed request.
                        SnackbarUtils.showLongSnackbar(findCachedViewById(R.id.paywall_buy),
                                result == VirtualCurrencyApi.SpendResult.INSUFFICIENT_FUNDS ? R.string.paywall_not_enough_coins : R.string.something_went_wrong);
                    }
                }, e -> SnackbarUtils.showLongSnackbar(findCachedViewById(R.id.paywall_buy), R.string.something_went_wrong)));
    }

    /** A coin package bought in the store goes to the server, which grants its coins; then the wallet is read again. */
    private void sendCurrencyPurchase(Purchase purchase) {
        disposables.add(paidContentManager.sendPurchase(purchase).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != VirtualCurrencyApi.PurchaseResult.ERROR) {
                        // The token is consumed only after the server has accepted the receipt.
                        // The wallet reloads whether consumption succeeds or fails, so the balance
                        // shown is the server's.
                        disposables.add(billingManager.consumeToken(purchase.getPurchaseToken()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(token -> fetchWalletAndMeta(this), e -> fetchWalletAndMeta(this)));
                    }
                }, e -> SnackbarUtils.showLongSnackbar(findCachedViewById(R.id.paywall_buy), R.string.something_went_wrong)));
    }

    /** The content is the user's now: the reader may open it. */
    static void onContentPurchased(PaywallActivity activity, PurchasedItem item, PaidContentType type) {
        activity.paidContentManager.clearCache();
        // The result names the part and gives the content type by its enum name, for example PART.
        activity.setResult(RESULT_OK, new Intent().putExtra("partId", item.getPartId()).putExtra("type", type.name()));
        activity.finish();
    }

    static BillingController getBillingManager(PaywallActivity activity) {
        return activity.billingManager;
    }

    static CompositeDisposable getDisposables(PaywallActivity activity) {
        return activity.disposables;
    }
}
