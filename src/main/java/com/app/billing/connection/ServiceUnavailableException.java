package com.app.billing.connection;

import com.billing.iab.core.exception.BillingException;

/**
 * Indicates that the Google Play billing service is not available or does not support billing.
 *
 */
public class ServiceUnavailableException extends BillingException {

	/**
	 * Creates a new ServiceUnavailableException instance.
	 * @param message the message indicating why the service is unavailable.
	 */
	public ServiceUnavailableException(final String message) {
		// Passed to PurchaseListener.onFailure when no billing service is found or the bound one
		// supports no product type.
		super(message);
	}

}
