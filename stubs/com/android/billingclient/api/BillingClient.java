package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Play Billing library's BillingClient (billing 1.x). It connects at once and
 * answers as a store where nothing was bought: a purchase flow ends with USER_CANCELED and no
 * purchase is owned. Every product asked for is described at one fixed price. Only a test may
 * record paid purchases, with setPurchases.
 */
public class BillingClient {

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Paid purchases per product type; empty unless a test recorded some. */
    private static final Map<String, List<Purchase>> PAID = new ConcurrentHashMap<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the purchases the store holds as paid for the given product type. */
    public static void setPurchases(String skuType, List<Purchase> purchases) {
        PAID.put(skuType, new ArrayList<>(purchases));
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /** Hands a recorded paid purchase of the product to the listener, else USER_CANCELED. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (Purchase purchase : owned(params.getSkuType())) {
            if (purchase.getSku().equals(params.getSku())) {
                List<Purchase> bought = new ArrayList<>();
                bought.add(purchase);
                listener.onPurchasesUpdated(BillingResponse.OK, bought);
                return BillingResponse.OK;
            }
        }
        listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        return BillingResponse.OK;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                details.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + params.getSkuType()
                        + "\",\"title\":\"" + sku + "\",\"description\":\"" + sku + "\",\"price\":\"$0.99\","
                        + "\"price_amount_micros\":990000,\"price_currency_code\":\"USD\""
                        + (SkuType.SUBS.equals(params.getSkuType()) ? ",\"subscriptionPeriod\":\"P1M\"" : "") + "}"));
            }
        } catch (org.json.JSONException e) {
            detailsListener.onSkuDetailsResponse(BillingResponse.ERROR, null);
            return;
        }
        detailsListener.onSkuDetailsResponse(BillingResponse.OK, details);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(owned(skuType)));
    }

    /** Removes the purchase with this token from the store; ITEM_NOT_OWNED when there is none. */
    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        for (List<Purchase> purchases : PAID.values()) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    purchases.remove(purchase);
                    consumeListener.onConsumeResponse(BillingResponse.OK, purchaseToken);
                    return;
                }
            }
        }
        consumeListener.onConsumeResponse(BillingResponse.ITEM_NOT_OWNED, purchaseToken);
    }

    private static List<Purchase> owned(String skuType) {
        List<Purchase> purchases = PAID.get(skuType);
        return purchases != null ? purchases : new ArrayList<>();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
