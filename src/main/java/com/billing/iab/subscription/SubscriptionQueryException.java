package com.billing.iab.subscription;

import com.billing.iab.core.exception.BillingException;

/**
 * A {@link com.billing.iab.core.exception.BillingException} thrown during a
 * {@link SubscriptionQuery#queryForSubscriptions()} method invocation.
 */
public class SubscriptionQueryException extends BillingException {
    /**
     * Creates a subscription query exception.
     *
     * @param reason The reason for the failed in-app billing operation.
     */
    public SubscriptionQueryException(String reason) {
        super(reason);
    }

    /**
     * Creates a subscription query exception.
     *
     * @param responseCode Response code describing the error.
     */
    public SubscriptionQueryException(int responseCode) {
        super(responseCode);
    }
}
