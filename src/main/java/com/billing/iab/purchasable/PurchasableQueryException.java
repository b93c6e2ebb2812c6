package com.billing.iab.purchasable;

import com.billing.iab.core.exception.BillingException;

/**
 * A {@link com.billing.iab.core.exception.BillingException} thrown during a
 * {@link com.billing.iab.purchasable.PurchasableQuery#queryForPurchasables(java.util.List)}
 * invocation.
 */
public class PurchasableQueryException extends BillingException {
    /**
     * Creates a purchasable query exception.
     *
     * @param reason The reason for the failed in-app billing operation.
     */
    public PurchasableQueryException(String reason) {
        // The reason text becomes the exception message unchanged.
        super(reason);
    }

    /**
     * Creates a purchasable query exception.
     *
     * @param responseCode Response code describing the error.
     */
    public PurchasableQueryException(int responseCode) {
        // The message is the response code's description. The code itself is not stored.
        super(responseCode);
    }
}
