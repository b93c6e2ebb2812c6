package com.billing.iab.subscription;

import com.billing.iab.core.model.Purchasable;

import java.util.Map;

/**
 * A callback for receiving the results of querying for subscriptions.
 *
 * @param <T> The type of subscription queried for.
 */
public interface SubscriptionQueryListener<T extends Purchasable> {
    /**
     * Callback invoked upon the completion of an subscription query.
     *
     * @param results The results of in-app subscription query.
     */
    public void onSuccess(Map<String, T> results);

    /**
     * Callback invoked if the query failed to complete.
     *
     * @param error Can be used to determine the failure reason of the query.
     */
    public void onError(SubscriptionQueryException error);
}
