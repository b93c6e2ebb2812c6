package com.app.billing.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.app.billing.inventory.Inventory;
import com.app.billing.support.ProductType;
import com.app.billing.util.log.Logger;

import java.util.Set;

/**
 * Represents a connection to a remote service for billing.
 *
 * 
 */
class BillingServiceConnection implements ServiceConnection {

	/**
	 * The connector that owns the current service connection.
	 */
	final BillingConnector owner;

	/**
	 * The callback on which to notify the listener of interesting events with the billing service.
	 */
	final PurchaseListener listener;
	
	/**
	 * Creates a new BillingServiceConnection instance.
	 * @param planet the connector that owns the current service connection.
	 * @param listener the listener to receive notification of interesting events with the billing service.
	 */
	BillingServiceConnection(final BillingConnector planet, final PurchaseListener listener) {
		this.owner = planet;
		this.listener = listener;
	}

	
	/**
	 * Executes when connection to the remote billing service is established.
	 */
	@Override
	public void onServiceConnected(final ComponentName name, final IBinder service) {
		final IInAppBillingService billingService = IInAppBillingService.Stub.asInterface(service);

		// These are synchronous remote calls made on the thread that delivers service callbacks.
		final Set<ProductType> supportedTypes = this.owner.supportChecker.getSupportedTypes(billingService);
		// With no supported type, the helper is never given the service and inventory stays null.
		if (supportedTypes.isEmpty()) {
			final NotSupportedRunnable runnable = new NotSupportedRunnable(this);
			this.owner.executor.execute(runnable);
			return;
		}
		
		// The service is handed to the helper before the enable calls and before create() builds
		// the inventory.
		this.owner.setupHelper.setService(billingService);

		if (supportedTypes.contains(ProductType.PURCHASE_IN_APP_PRODUCTS)) {
			Logger.verbose(BillingConnector.tag, "bindOnUi", "Remote service supports in-app product purchasing.");
			this.owner.setupHelper.enableInAppProducts();
		}

		if (supportedTypes.contains(ProductType.PURCHASE_SUBSCRIPTIONS)) {
			Logger.verbose(BillingConnector.tag, "bindOnUi", "Remote service supports subscription purchasing.");
			this.owner.setupHelper.enableSubscriptions();
		}

		// The inventory is stored before the listener is notified, so a bind() from inside
		// onSuccess returns it directly.
		this.owner.inventory = this.owner.setupHelper.create();
		final Inventory inventory = this.owner.inventory;

		final ConnectedRunnable runnable = new ConnectedRunnable(this, inventory);
		// Listener callbacks go through the connector's executor, so their thread depends on the
		// executor it was given.
		this.owner.executor.execute(runnable);
	}

	/**
	 * Executes when connection to the remote billing service is interrupted.
	 */
	@Override
	public void onServiceDisconnected(final ComponentName name) {
		// The inventory is cleared later on the executor, not here; the listener is not told about
		// the disconnect.
		final DisconnectedRunnable runnable = new DisconnectedRunnable(this);
		this.owner.executor.execute(runnable);
	}
	
}
