package com.app.billing.connection;

import com.app.billing.util.log.Logger;

/**
 * Executes when the Google Play service connection successfully determines that the
 * remote service does not support subscription purchasing or in-app product purchasing.
 *
 *
 */
class NotSupportedRunnable implements Runnable {

	final BillingServiceConnection connection;

	/**
	 * Creates a new NotSupportedRunnable instance.
	 * @param connection the service connection that owns the current runnable.
	 */
	NotSupportedRunnable(final BillingServiceConnection connection) {
		this.connection = connection;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		// This runs on the connector's executor; it only reports the failure and changes no
		// connector state.
		Logger.error(BillingConnector.tag, "bindOnUi", "Bound service does not support purchasing.");
		this.connection.listener.onFailure(new ServiceUnavailableException("Google Play IAB service does not support purchasing on this device."));
	}
	
}
