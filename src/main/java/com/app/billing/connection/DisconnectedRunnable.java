package com.app.billing.connection;

/**
 * Executes when a Google Play service connection is interrupted.
 *
 * 
 */
class DisconnectedRunnable implements Runnable {

	/**
	 * The connection that owns the current runnable.
	 */
	final BillingServiceConnection connection;
	
	/**
	 * Creates a new DisconnectedRunnable instance.
	 * @param connection the service connection that owns the current runnable.
	 */
	DisconnectedRunnable(final BillingServiceConnection connection) {
		this.connection = connection;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		// Clearing the inventory makes the next bind() go through a full binding instead of
		// returning the cached result; serviceConnection is left as is.
		this.connection.owner.inventory = null;
	}
	
}
