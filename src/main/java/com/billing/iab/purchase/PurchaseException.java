package com.billing.iab.purchase;

import com.billing.iab.core.exception.BillingException;

/**
 * A {@link com.billing.iab.core.exception.BillingException} thrown during a purchasable purchase attempt.
 */
public class PurchaseException extends BillingException {
    /**
     * Creates a purchase exception.
     *
     * @param reason The reason for the failed in-app billing operation.
     */
    public PurchaseException(String reason) {
        super(reason);
    }

    /**
     * Creates a purchase exception.
     *
     * @param responseCode Response code describing the error.
     */
    public PurchaseException(int responseCode) {
        super(responseCode);
    }
}
