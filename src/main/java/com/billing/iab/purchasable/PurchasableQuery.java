/*
 * Fetches product details from the remote billing service for a list of identifiers and turns each
 * returned JSON entry into a typed model through a supplied parser. The public method fixes the
 * type to subscriptions and passes work to a generic worker. The worker splits the identifiers
 * into batches of at most ten, makes one getSkuDetails call per batch, and merges the parsed
 * results into a single map keyed by identifier. A remote failure, a non-zero response code or a
 * missing details list in any batch aborts the whole query with a PurchasableQueryException, and
 * results from earlier batches are discarded.
 */
package com.billing.iab.purchasable;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.billing.iab.core.model.InAppProduct;
import com.billing.iab.core.model.ProductType;
import com.billing.iab.core.model.Purchasable;
import com.billing.iab.core.model.Subscription;
import com.app.billing.data.parser.Parser;
import com.app.billing.util.json.Json;
import com.app.billing.util.log.Logger;
import com.billing.iab.internal.response.ResponseCodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Defines a query that can be used to query for purchasables using the IInAppBillingService Android Service.
 */
public class PurchasableQuery {
    private final static String TAG = "article";
    /**
     * Upper bound on identifiers sent in one getSkuDetails request; splitIntoBatches sizes every
     * batch by it.
     */
    private static final int MAX_PURCHASABLES_TO_QUERY = 10;

    private String packageName;
    private IInAppBillingService billingService;
    private Parser<InAppProduct> purchasableParser;
    private Parser<Subscription> subscriptionParser;

    /**
     * Creates a purchasable query.
     */
    public PurchasableQuery(String packageName,
                            IInAppBillingService billingService,
                            Parser<Subscription> subscriptionParser,
                            Parser<InAppProduct> purchasableParser) {
        this.packageName = packageName;
        this.billingService = billingService;
        this.subscriptionParser = subscriptionParser;
        this.purchasableParser = purchasableParser;
    }

    /**
     * Queries for the given subscriptions.
     *
     * @param subscriptionsToQuery The identifiers of the subscriptions to query for.
     * @return A map of the subscriptions queried for.
     * @throws PurchasableQueryException A purchasable query could not complete.
     */
    public Map<String, Subscription> queryForPurchasables(List<String> subscriptionsToQuery) throws PurchasableQueryException {
        // Only subscription lookups are exposed here; the subscription parser converts each
        // returned details entry.
        return queryPurchasablesOfType(subscriptionsToQuery, ProductType.SUBSCRIPTION, subscriptionParser);
    }

    /**
     * The type parameter ties the parser to the map values, so one loop serves any product type.
     */
    private <T extends Purchasable> Map<String, T> queryPurchasablesOfType(List<String> purchasablesToQuery,
                                                                           ProductType type,
                                                                           Parser<T> parser) throws PurchasableQueryException {
        Logger.info(TAG, "queryForPurchasables", "Querying for " + purchasablesToQuery + " of " + type + " type.");

        // LinkedHashMap keeps entries in the order the service returns them across batches; if the
        // same identifier is parsed twice, the later entry replaces the earlier one.
        Map<String, T> finalResults = new LinkedHashMap<>(purchasablesToQuery.size());
        // For example, 23 identifiers become batches of 10, 10 and 3, giving three remote calls.
        List<ArrayList<String>> batches = splitIntoBatches(purchasablesToQuery, MAX_PURCHASABLES_TO_QUERY);

        Logger.verbose(TAG, "queryForPurchasables", "Query broken down into " + batches.size() + " batch(es).");

        for (ArrayList<String> itemIdsInBatch : batches) {
            Bundle skuDetails = new Bundle();
            // The service reads the requested identifiers from the bundle under this key.
            skuDetails.putStringArrayList("ITEM_ID_LIST", itemIdsInBatch);

            Bundle results;

            try {
                // The type's toString supplies the product-type string the service expects, such
                // as "subs" for subscriptions.
                results = billingService.getSkuDetails(3, packageName, type.toString(), skuDetails);
            } catch (RemoteException remoteException) {
                Logger.error(TAG, "queryForPurchasables", Log.getStackTraceString(remoteException));
                // The RemoteException is only logged; the thrown exception carries a fixed message
                // and no cause.
                throw new PurchasableQueryException("Failed to invoke method of remote Google Play IAB service.");
            }

            // A missing code reads as -1, so it fails the non-zero check below like any error
            // code.
            int responseCode = results.getInt("RESPONSE_CODE", -1);

            if (responseCode != 0) {
                Logger.error(TAG, "queryForPurchasables", ResponseCodes.describe(responseCode));
                throw new PurchasableQueryException(responseCode);
            }

            ArrayList<String> resultList = results.getStringArrayList("DETAILS_LIST");

            // A zero response code with no details list is still treated as a failure of the whole
            // query.
            if (resultList == null) {
                Logger.error(TAG, "queryForPurchasables", "Failed to retrieve products.");
                throw new PurchasableQueryException("Failed to retrieve purchasables from Google Play IAB service.");
            }

            for (String result : resultList) {
                JSONObject json = Json.parseObject(result);

                // Entries for which parseObject returns null are skipped, and the rest of the
                // batch goes on.
                if (json == null) {
                    continue;
                }

                T resultPurchasable = parser.parse(json);

                // A null from the parser likewise drops just that entry.
                if (resultPurchasable != null) {
                    Logger.info(TAG, "queryForPurchasables", "Query result " + resultPurchasable + " added.");
                    // Keyed by the identifier the parsed object reports, not by the identifier
                    // that was requested.
                    finalResults.put(resultPurchasable.getId(), resultPurchasable);
                }
            }
        }

        return finalResults;
    }

    /**
     * Copies each sublist into a new ArrayList because Bundle.putStringArrayList takes an
     * ArrayList. An empty input gives no batches, so no remote call is made and an empty map is
     * returned.
     */
    private List<ArrayList<String>> splitIntoBatches(List<String> items, int batchSize) {
        List<ArrayList<String>> results = new ArrayList<>();
        // With 23 items and a batch size of 10 this is 2, covering indices 0 to 9 and 10 to 19.
        int numberOfFullBatches = items.size() / batchSize;

        for (int i = 0; i < numberOfFullBatches; i++) {
            int start = (i * batchSize);
            int end = start + batchSize;
            ArrayList<String> batch = new ArrayList<>(items.subList(start, end));
            results.add(batch);
        }

        // 23 % 10 = 3, so the last batch covers indices 20 to 22; when the size divides evenly, no
        // partial batch is added.
        int leftOvers = items.size() % batchSize;

        if (leftOvers != 0) {
            int start = numberOfFullBatches * batchSize;
            int end = start + leftOvers;
            ArrayList<String> batch = new ArrayList<>(items.subList(start, end));
            results.add(batch);
        }

        return results;
    }
}
