/*
 * Manages one binding to the Play Store billing service and keeps the resulting inventory. bind
 * hands back a stored inventory at once; otherwise it checks that a service answers the bind
 * intent and starts an asynchronous bind, whose connection object later stores the inventory and
 * notifies the listener through the executor. unbind releases the connection and clears both
 * fields so the next bind starts over.
 */
package com.app.billing.connection;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.app.billing.inventory.Inventory;
import com.app.billing.inventory.SetupHelper;
import com.app.billing.support.SupportChecker;
import com.app.billing.util.log.Logger;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Represents a class that manages the binding and unbinding of the remote Google Play service.
 *
 * 
 */
public class BillingConnector {
	static final String tag = "article";
	Executor executor;
	SupportChecker supportChecker;
	SetupHelper setupHelper;
	Inventory inventory;
	private Context context;
    private ServiceConnection serviceConnection;

    public BillingConnector( final Context context, final SupportChecker supportChecker, final SetupHelper helper, final Executor exec) {
		// The application context is kept so the binding does not hold a caller's activity, and
		// the same context serves both bindService and unbindService.
		this.context = context.getApplicationContext();
		this.supportChecker = supportChecker;
		this.setupHelper = helper;
		this.executor = exec;
	}


    public void bind(final PurchaseListener purchaseListener) {
		// Read once into a local, so the check and the callback see the same value.
		final Inventory inventory = this.inventory;
		if (inventory != null) {
			Logger.info(tag, "bindOnUi", "Attempted bind returned previously bound service.");
			purchaseListener.onSuccess(inventory);
			return;
		}

		final Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");

		final PackageManager packageManager = context.getPackageManager();
		// A missing package manager and a null or empty result both count as unavailable.
		final List<ResolveInfo> services = packageManager == null ? null : packageManager.queryIntentServices(intent, 0);
		if (services == null || services.isEmpty()) {
			Logger.error(tag, "bindOnUi", "Failed to find a remote service to bind to.");
			purchaseListener.onFailure(new ServiceUnavailableException("Google Play IAB service is not available on this device."));
			return;
		}

		// Kept so unbind can hand this same object to unbindService.
		this.serviceConnection = new BillingServiceConnection(this, purchaseListener);
		Logger.verbose(tag, "bindOnUi", "Binding to the remote service.");
		this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
	}


	public void unbind(){
		Logger.verbose(tag, "unbind", "Unbinding from the remote service.");
		final Inventory inventory = this.inventory;
		final ServiceConnection serviceConnection = this.serviceConnection;
		// unbindService is called only when both an inventory and a connection exist.
		if (inventory != null && serviceConnection != null) {
			this.context.unbindService(serviceConnection);
		}
		// Clearing both fields makes the next bind create a new binding.
		this.inventory = null;
		this.serviceConnection = null;
	}

}
