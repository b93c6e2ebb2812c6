package com.app.billing.connection;

import com.app.billing.inventory.Inventory;

/**
 * Represents a listener to receive notification of events related to in-app purchasing.
 *
 */
public interface PurchaseListener {

	/**
	 * Called when connecting to the Google Play Billing service succeeds.
	 * @param inventory the inventory containing all products available for the current user.
	 */
	void onSuccess(Inventory inventory);

	/**
	 * Called when connecting to the Google Play Billing service fails.
	 * @param ex an exception containing details of why the connection failed or the billing service does not support in-app purchasing.
	 */
	void onFailure(ServiceUnavailableException ex);

}
