/*
 * Finds the user's owned subscriptions and returns their details. queryForSubscriptions first
 * pages through getPurchases using continuation tokens. It keeps the product ID of each receipt
 * that parses and passes signature verification, then hands those IDs to the shared
 * PurchasableQuery to fetch details. Failures from either stage surface as
 * SubscriptionQueryException. Receipts that fail to parse are skipped silently, and those that
 * fail verification are logged as warnings; neither fails the query.
 */
package com.billing.iab.subscription;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.billing.iab.core.model.ProductType;
import com.billing.iab.core.model.Purchase;
import com.billing.iab.core.model.Subscription;
import com.app.billing.data.parser.Parser;
import com.app.billing.util.json.Json;
import com.app.billing.util.log.Logger;
import com.billing.iab.internal.response.ResponseCodes;
import com.billing.iab.purchasable.PurchasableQuery;
import com.billing.iab.purchasable.PurchasableQueryException;
import com.billing.iab.security.SignatureVerifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Defines a query that can be used to acquire the currently active subscriptions for a
 * given account.
 */
public class SubscriptionQuery {
    private final static String TAG = "article";

    private String packageName;
    private IInAppBillingService billingService;
    private SignatureVerifier verifier;
    private PurchasableQuery purchasableQuery;
    private Parser<Purchase> parser;

    /**
     * Creates a subscription query.
     */
    public SubscriptionQuery(String packageName,
                             IInAppBillingService billingService,
                             SignatureVerifier verifier,
                             PurchasableQuery purchasableQuery,
                             Parser<Purchase> parser) {
        this.packageName = packageName;
        this.billingService = billingService;
        this.verifier = verifier;
        this.purchasableQuery = purchasableQuery;
        this.parser = parser;
    }

    /**
     * Queries for the current subscriptions for the user.
     *
     * @return The subscriptions for the user.
     * @throws SubscriptionQueryException An error occurred when querying for the user's subscriptions.
     */
    public Map<String, Subscription> queryForSubscriptions() throws SubscriptionQueryException {
        // If no subscription passes verification the list is empty, and PurchasableQuery then
        // makes no remote call and returns an empty map.
        List<String> subscriptionIdsToQuery = queryForOwnedPurchasableIds(ProductType.SUBSCRIPTION);

        try {
            return purchasableQuery.queryForPurchasables(subscriptionIdsToQuery);
        } catch (PurchasableQueryException e) {
            Logger.error(TAG, "queryForSubscriptions", Log.getStackTraceString(e));
            // The underlying exception appears only in the log; the new exception carries a fixed
            // message.
            throw new SubscriptionQueryException("Failed to retrieve purchasables from Google Play IAB service.");
        }
    }

    private List<String> queryForOwnedPurchasableIds(ProductType type) throws SubscriptionQueryException {
        Logger.info(TAG, "queryForOwnedPurchasableIds", "Querying for receipts of owned purchasables of " + type + " type.");

        Bundle results;
        List<String> subscriptionIdsToQuery = new ArrayList<>();
        // Null requests the first page; each later call passes the token returned with the
        // previous page.
        String continuationToken = null;

        // A do-while loop, so the first page is always requested even though no token exists yet.
        do {
            try {
                results = billingService.getPurchases(3, packageName, type.toString(), continuationToken);
            } catch (RemoteException e) {
                Logger.error(TAG, "queryForOwnedPurchasableIds", Log.getStackTraceString(e));
                throw new SubscriptionQueryException("Failed to invoke method of remote Google Play IAB service.");
            }

            int responseCode = results.getInt("RESPONSE_CODE", -1);

            // Any other code, including -1 when it is missing, goes to the else branch and aborts,
            // discarding IDs gathered from earlier pages.
            if (responseCode == 0) {
                ArrayList<String> purchases = results.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = results.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                // On a successful response, a missing receipt list or a missing signature list
                // aborts the whole query.
                if (purchases == null) {
                    throw new SubscriptionQueryException("Missing expected purchase receipts.");
                } else if (signatures == null) {
                    throw new SubscriptionQueryException("Missing expected purchase signatures.");
                }

                // Receipts and signatures are read by the same index, so entry i of one list is
                // paired with entry i of the other.
                for (int i = 0; i < purchases.size(); i++) {
                    String purchaseReceipt = purchases.get(i);
                    String signature = signatures.get(i);

                    JSONObject json = Json.parseObject(purchaseReceipt);

                    if (json == null) {
                        continue;
                    }

                    Purchase purchase = parser.parse(json);

                    if (purchase != null) {
                        // The ID is taken from the receipt itself, not from any requested list.
                        String purchasableId = purchase.getProductId();

                        // Verification uses the raw receipt string, the same text that was parsed
                        // above.
                        if (verifier.verify(purchase, purchaseReceipt, signature)) {
                            Logger.info(TAG, "queryForOwnedPurchasableIds", "Owned purchasable " + purchasableId + " added.");
                            // Duplicate IDs are not removed here; PurchasableQuery keys its
                            // results by ID, so each one appears once in the final map.
                            subscriptionIdsToQuery.add(purchasableId);
                        } else {
                            Logger.warn(TAG, "queryForOwnedPurchasableIds", "Failed to validate owned purchasable" + purchasableId);
                        }
                    }
                }

                // An absent token reads as null, which ends the loop after this page.
                continuationToken = results.getString("INAPP_CONTINUATION_TOKEN");

                if (hasContinuationToken(continuationToken)) {
                    Logger.verbose(TAG, "queryForOwnedPurchasableIds", "Continuing with " + continuationToken);
                }
            } else {
                Logger.error(TAG, "queryForOwnedPurchasableIds", ResponseCodes.describe(responseCode));
                throw new SubscriptionQueryException(responseCode);
            }
        } while (hasContinuationToken(continuationToken));

        return subscriptionIdsToQuery;
    }

    /**
     * Null and empty both mean no further page, so an empty token ends paging just as a missing
     * one does.
     */
    private boolean hasContinuationToken(String continuationToken) {
        if (continuationToken == null) {
            return false;
        } else if (continuationToken.length() <= 0){
            return false;
        }

        return true;
    }
}
