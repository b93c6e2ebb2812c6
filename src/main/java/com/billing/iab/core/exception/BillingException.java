package com.billing.iab.core.exception;

import com.billing.iab.internal.response.ResponseCodes;

/**
 * A {@link java.lang.Exception} representing an error that may have occurred during a
 * in-app billing operation.
 */
public class BillingException extends Exception {
    /**
     * Creates an in-app billing exception.
     *
     * @param reason The reason for the failed in-app billing operation.
     */
    public BillingException(String reason) {
        super(reason);
    }

    /**
     * Creates an in-app billing exception.
     *
     * @param responseCode Response code describing the error.
     */
    public BillingException(int responseCode) {
        // The message is the code's description, so the numeric code itself is not stored on the
        // exception.
        super(ResponseCodes.describe(responseCode));
    }
}
