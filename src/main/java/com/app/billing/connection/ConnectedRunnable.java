package com.app.billing.connection;

import com.app.billing.inventory.Inventory;
import com.app.billing.util.log.Logger;

/**
 * Executes when the Google Play service connection successfully determines that the
 * remote service supports subscription purchasing or in-app product purchasing.
 *
 *
 */
class ConnectedRunnable implements Runnable {

	
	final BillingServiceConnection connection;
	
	final Inventory inventory;

	/**
	 * Creates a new ConnectedRunnable instance.
	 * @param connection the service connection that owns the current runnable.
	 * @param inventory the inventory of all products available to the user.
	 */
	ConnectedRunnable(final BillingServiceConnection connection, final Inventory inventory) {
		this.connection = connection;
		this.inventory = inventory;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		Logger.info(BillingConnector.tag, "bindOnUi", "Remote service successfully bound to.");
		// The inventory captured at creation is delivered, even if a disconnect has since cleared
		// the owner's inventory.
		this.connection.listener.onSuccess(this.inventory);
	}
	
}
