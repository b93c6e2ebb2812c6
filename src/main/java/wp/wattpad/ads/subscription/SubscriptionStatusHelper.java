/*
 * Keeps the user's subscription state in a BehaviorSubject that starts at false, plus a validated
 * flag that marks whether that value came from the server. The constructor registers the helper
 * with LoginUtils, so log-in forces a server check and log-out resets both values. Store work goes
 * through Google Play Billing: queries build a fresh BillingClient per call and block until it
 * connects, then join the store data with server data on the io scheduler. A purchase marks the
 * user subscribed only after isValid accepts its receipt.
 */
package wp.wattpad.ads.subscription;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.app.billing.data.parser.PurchaseParser;
import com.app.billing.data.parser.SubscriptionParser;
import com.billing.iab.core.model.Subscription;
import com.billing.iab.security.SignatureVerifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import okhttp3.Request;
import wp.wattpad.ads.subscription.exception.SubscriptionPurchaseException;
import wp.wattpad.ads.subscription.products.ProductOffer;
import wp.wattpad.ads.subscription.products.ProductParser;
import wp.wattpad.ads.subscription.purchase.SubscriptionPurchaser;
import wp.wattpad.models.EventParameter;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.parsers.JsonObjectParser;

/**
 * Whether the user has a subscription, which makes the app ad-free, and the subscription store:
 * plans with their store prices, owned subscriptions and purchases. A store purchase counts only
 * once the server has validated its receipt (the validator). The status follows the user: it is
 * asked for at log-in and cleared at log-out.
 */
public class SubscriptionStatusHelper implements LoginUtils.LoginListener {

    private final Context context;
    private final WpFeaturesManager features;
    private final AccountManager accountManager;
    private final ConnectionUtils connectionUtils;
    private final SignatureVerifier validator;
    private final AnalyticsManager analytics;
    /**
     * Starts at false, so getValue never returns null and new subscribers get a value at once;
     * each setSubscribed pushes to them.
     */
    private final BehaviorSubject<Boolean> subscribed = BehaviorSubject.createDefault(false);
    /**
     * Set once the subscribed value came from the server or from a validated purchase, which lets
     * checkSubscriptionStatus(false) skip the network. It is volatile because io threads write it
     * and other threads may read it.
     */
    private volatile boolean validated;

    public SubscriptionStatusHelper(Context context, WpFeaturesManager features, AccountManager accountManager,
                                    ConnectionUtils connectionUtils, SignatureVerifier validator, AnalyticsManager analytics,
                                    LoginUtils loginUtils) {
        this.context = context;
        this.features = features;
        this.accountManager = accountManager;
        this.connectionUtils = connectionUtils;
        this.validator = validator;
        this.analytics = analytics;
        loginUtils.addListener((LoginUtils.LoginListener) this);
    }

    /**
     * Log-in runs off the UI thread: it ends with the user's status known (false when the server
     * can't be asked).
     */
    @Override
    public void onLoggedIn(WattpadUser user) {
        // Blocks the calling thread until the forced check ends. A network or parse failure yields
        // false here but never reaches setSubscribed, so the subject keeps its previous value.
        checkSubscriptionStatus(true).onErrorReturnItem(false).blockingGet();
    }

    @Override
    public void onLoggedOut() {
        // Both are reset so that the next user's status cannot come from the previous user's
        // cached answer.
        setSubscribed(false);
        setSubscriptionValidated(false);
    }

    /** Subscribed, or ad-free through the server's features ("ad_free", see RemoteFeatures). */
    public boolean isSubscribed() {
        // Either source is enough: with the AD_FREE feature on, this returns true even while the
        // subject holds false.
        return subscribed.getValue() || features.isEnabled(WpFeaturesManager.Feature.AD_FREE);
    }

    /**
     * isPremium and isAdFree both return the isSubscribed answer, so premium and ad-free are never
     * told apart.
     */
    public boolean isPremium() {
        return isSubscribed();
    }

    public boolean isAdFree() {
        return isSubscribed();
    }

    public void setSubscribed(boolean isSubscribed) {
        subscribed.onNext(isSubscribed);
    }

    public void setSubscriptionValidated(boolean isValidated) {
        validated = isValidated;
    }

    public Observable<Boolean> getSubscriptionObservable() {
        // hide() keeps callers from casting back to the subject and pushing values; they can only
        // observe.
        return subscribed.hide();
    }

    /**
     * Asks the server for the user's subscriptions, unless a validated answer is kept and refresh
     * is false. Not logged in: false.
     */
    public Single<Boolean> checkSubscriptionStatus(boolean refresh) {
        return Single.fromCallable(() -> {
            // Cached path: with refresh false and a validated answer, for example after a
            // purchase, the subject's value is returned without a request.
            if (!refresh && validated) {
                return subscribed.getValue();
            }
            String username = accountManager.getLoginUserName();
            // With no logged-in user the result is false, but the subject and the validated flag
            // are left unchanged.
            if (username == null) {
                return false;
            }
            Request request = new Request.Builder().url(UrlManager.getUserSubscriptionsUrl(username)).build();
            JSONObject json = connectionUtils.execute(request, new JsonObjectParser());
            JSONArray owned = JsonUtils.getJsonArrayOrDefault(json, "subscriptions", null);
            // Any non-empty subscriptions array counts as subscribed. A missing key gives null and
            // an empty array gives length 0, and both mean false.
            boolean isSubscribed = owned != null && owned.length() > 0;
            setSubscribed(isSubscribed);
            // The flag is set only after a successful server answer, so a failed request never
            // enables the cached path.
            setSubscriptionValidated(true);
            return isSubscribed;
        }).subscribeOn(Schedulers.io());
    }

    /** The plans the server offers, each with its store price when the store knows the product. */
    public Single<List<ProductOffer>> getSubscriptionPrices() {
        return Single.fromCallable(() -> {
            Request request = new Request.Builder().url(UrlManager.getSubscriptionProductsUrl()).build();
            List<ProductOffer> offers = new ProductParser().parseProducts(connectionUtils.execute(request, new JsonObjectParser()));
            // A null parse fails the Single with this message; an empty list is not rejected here.
            if (offers == null) {
                throw new Exception("No subscription products");
            }
            List<String> skus = new ArrayList<>();
            for (ProductOffer offer : offers) {
                skus.add(offer.getProductId());
            }
            // A single store query covers every offered product id; the map is keyed by the id
            // that SubscriptionParser reads from each store entry.
            Map<String, Subscription> details = queryDetails(skus);
            for (ProductOffer offer : offers) {
                // An offer whose id the store did not return gets null from the map lookup as its
                // price info.
                offer.setPriceInfo(details.get(offer.getProductId()));
            }
            return offers;
        }).subscribeOn(Schedulers.io());
    }

    /** The store subscriptions the user owns whose receipts the validator accepts, by product id. */
    public Single<Map<String, Subscription>> getOwnedSubscriptions() {
        return Single.fromCallable(() -> {
            // The listener does nothing because this client only queries; connect blocks this io
            // thread until setup succeeds or fails.
            BillingClient client = connect(BillingClient.newBuilder(context).setListener((code, purchases) -> { }).build());
            List<String> skus = new ArrayList<>();
            Purchase.PurchasesResult result = client.queryPurchases(BillingClient.SkuType.SUBS);
            // A non-OK response code fails the Single before any purchase is read, and the code
            // goes into the message.
            if (result.getResponseCode() != BillingClient.BillingResponse.OK) {
                throw new Exception("Querying purchases failed with code " + result.getResponseCode());
            }
            for (Purchase purchase : result.getPurchasesList()) {
                // Receipts the validator rejects are dropped, so their products never reach the
                // details query.
                if (isValid(purchase)) {
                    skus.add(purchase.getSku());
                }
            }
            client.endConnection();
            // With no valid purchase the store is not queried again and an empty map is returned;
            // otherwise the map keeps the store's order.
            return skus.isEmpty() ? new LinkedHashMap<String, Subscription>() : queryDetails(skus);
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Runs the store's purchase flow for the plan. It completes once the server validated the
     * store's receipt; a cancelled flow ends in an error without a message for the user, a store
     * or validation failure in SubscriptionPurchaseException.
     */
    public Completable purchase(Subscription subscription, SubscriptionPurchaser purchaser) {
        // The activity is read once, when the Completable is built; the store's purchase flow is
        // shown over it.
        Activity activity = purchaser.getActivity();
        return Single.<Purchase>create(emitter -> {
            // Only the first outcome counts: tryOnError and onSuccess are ignored once the Single
            // has ended, so a disconnect after a success changes nothing.
            PurchasesUpdatedListener listener = (code, purchases) -> {
                if (code == BillingClient.BillingResponse.USER_CANCELED) {
                    emitter.tryOnError(new Exception("Purchase cancelled"));
                } else if (code != BillingClient.BillingResponse.OK || purchases == null || purchases.isEmpty()) {
                    emitter.tryOnError(new SubscriptionPurchaseException("Store purchase failed with code " + code));
                } else {
                    // Only the first purchase in the update is used; any others in the list are
                    // ignored.
                    emitter.onSuccess(purchases.get(0));
                }
            };
            BillingClient client = BillingClient.newBuilder(activity).setListener(listener).build();
            // The billing flow is launched only from the OK setup callback, because the client
            // must be connected before it can launch.
            client.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(int responseCode) {
                    if (responseCode != BillingClient.BillingResponse.OK) {
                        emitter.tryOnError(new SubscriptionPurchaseException("Store unavailable: " + responseCode));
                        return;
                    }
                    client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                            .setSku(subscription.getId()).setType(BillingClient.SkuType.SUBS).build());
                }

                @Override
                public void onBillingServiceDisconnected() {
                    emitter.tryOnError(new SubscriptionPurchaseException("Store disconnected"));
                }
            });
        }).observeOn(Schedulers.io()).flatMapCompletable(purchase -> {
            // This runs after observeOn(io), so the receipt check stays off the main thread. A
            // rejected receipt fails the Completable and leaves the subscription state untouched.
            if (!isValid(purchase)) {
                return Completable.error(new SubscriptionPurchaseException("The server did not validate the purchase"));
            }
            // The state changes only here, after the receipt passed, and is marked validated so
            // that later cached checks report it without a request.
            setSubscribed(true);
            setSubscriptionValidated(true);
            // The success event carries the purchaser's source and the product id that was bought.
            track("purchase", "success", purchaser, purchase.getSku());
            return Completable.complete();
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public void trackPlansViewed(SubscriptionPurchaser purchaser) {
        track("plans", "view", purchaser, null);
    }

    public void trackAlreadyMemberClicked(SubscriptionPurchaser purchaser) {
        track("already_member", "click", purchaser, null);
    }

    public void trackPlanSelected(SubscriptionPurchaser purchaser, Subscription subscription) {
        track("plan", "click", purchaser, subscription.getId());
    }

    /**
     * Every subscription event shares one category and a source parameter. A null sku is sent as
     * an empty string, so the sku parameter is always present.
     */
    private void track(String label, String action, SubscriptionPurchaser purchaser, String sku) {
        analytics.sendEvent("subscription", label, null, action,
                new EventParameter("source", purchaser.getSource()), new EventParameter("sku", sku != null ? sku : ""));
    }

    /** Reads the store receipt and asks the validator (the server) whether it is genuine. */
    private boolean isValid(Purchase purchase) throws JSONException {
        // The receipt must parse to a non-null purchase before the validator sees it. Malformed
        // JSON throws JSONException into the caller's Single.
        com.billing.iab.core.model.Purchase parsed = new PurchaseParser().parse(new JSONObject(purchase.getOriginalJson()));
        return parsed != null && validator.verify(parsed, purchase.getOriginalJson(), purchase.getSignature());
    }

    private Map<String, Subscription> queryDetails(List<String> skus) {
        BillingClient client = connect(BillingClient.newBuilder(context).setListener((code, purchases) -> { }).build());
        // Wraps the asynchronous details query in a Single and blocks on it, so queryDetails
        // returns only after the store answers; both callers run it inside io-scheduled callables.
        Map<String, Subscription> details = Single.<Map<String, Subscription>>create(emitter ->
                client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.SUBS).build(),
                        (code, list) -> {
                            // A non-OK code or a null list fails the whole query, so callers get
                            // an error instead of a partial map.
                            if (code != BillingClient.BillingResponse.OK || list == null) {
                                emitter.onError(new Exception("Querying products failed with code " + code));
                                return;
                            }
                            Map<String, Subscription> found = new LinkedHashMap<>();
                            for (SkuDetails skuDetails : list) {
                                try {
                                    // Each entry is parsed again from its raw JSON. An entry that
                                    // parses to null is skipped, and malformed JSON fails the
                                    // whole query.
                                    Subscription subscription = new SubscriptionParser().parse(new JSONObject(skuDetails.getOriginalJson()));
                                    if (subscription != null) {
                                        // Entries are keyed by the parsed id; if two entries share
                                        // an id, the later one is kept.
                                        found.put(subscription.getId(), subscription);
                                    }
                                } catch (JSONException e) {
                                    emitter.onError(e);
                                    return;
                                }
                            }
                            emitter.onSuccess(found);
                        })).blockingGet();
        client.endConnection();
        return details;
    }

    /** Waits until the client is connected to the store. */
    private static BillingClient connect(BillingClient client) {
        // Turns the callback-based startConnection into a blocking call: it returns the connected
        // client on OK and throws on a setup error or a disconnect.
        return Single.<BillingClient>create(emitter -> client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    emitter.onSuccess(client);
                } else {
                    emitter.tryOnError(new Exception("Billing setup failed with code " + responseCode));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                emitter.tryOnError(new Exception("Billing service disconnected"));
            }
        })).blockingGet();
    }
}
