package com.billing.iab.purchasable;

import com.billing.iab.core.model.Purchasable;

import java.util.Map;

/**
 * A callback for receiving the results of querying for purchasables.
 *
 * @param <T> The type of purchasable queried for.
 */
public interface PurchasableQueryListener<T extends Purchasable> {
    /**
     * Callback invoked upon the completion of an in-app purchasable query.
     *
     * @param results The results of the in-app purchasable query.
     */
    public void onSuccess(Map<String, T> results);

    /**
     * Callback invoked if the query failed to complete.
     *
     * @param error Can be used to determine the failure reason of the query.
     */
    public void onError(PurchasableQueryException error);
}
