package com.app.billing.support;

import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.app.billing.util.log.Logger;

import java.util.EnumSet;
import java.util.Set;

/**
 * Indicates product types supported by the Google Play Billing service.
 *
 */
public class SupportChecker {

	private static final String TAG = "anecdote";

	private String packageName;

	/**
	 * Creates a new SupportChecker instance.
	 */
	public SupportChecker(final String name) {
		this.packageName = name;
	}

	/**
	 * Gets the product types supported by the Google Play service.
	 * @param service the service on which to query support.
	 * @return the set of types supported by the Google Play service.
	 */
	public Set<ProductType> getSupportedTypes(final IInAppBillingService service) {
		Set<ProductType> types = EnumSet.noneOf(ProductType.class);

		// Subscriptions are checked only when in-app purchasing is supported, so the result is
		// empty, in-app only, or both; empty means no billing.
		if (isInAppSupported(service)) {
			types.add(ProductType.PURCHASE_IN_APP_PRODUCTS);
			if (isSubscriptionSupported(service)) {
				types.add(ProductType.PURCHASE_SUBSCRIPTIONS);
			}
		}

		return types;
	}

	/**
	 * Determines whether in-app product purchasing is supported by the Google Play service.
	 * @param service the service on which to query support.
	 * @return true if the Google Play service supports in-app product purchasing.
	 */
	private boolean isInAppSupported(final IInAppBillingService service) {
		int responseCode;
		try {
			// This asks for API version 3 with the "inapp" type; only response code 0 counts as
			// supported.
			responseCode = service.isBillingSupported(3, this.packageName, "inapp");
		}
		catch (RemoteException ex) {
			Logger.warn(TAG, "isInAppProductPurchasingSupported", Log.getStackTraceString(ex));
			// A failed remote call is turned into a nonzero code, so it reads as unsupported
			// instead of propagating.
			responseCode = 6;
		}
		return responseCode == 0;
	}

	/**
	 * Determines whether subscription purchasing is supported by the Google Play service.
	 * @param service the service on which to query support.
	 * @return true if the Google Play service supports subscription purchasing.
	 */
	private boolean isSubscriptionSupported(final IInAppBillingService service) {
		int responseCode;
		try {
			// Same check for the "subs" type.
			responseCode = service.isBillingSupported(3, this.packageName, "subs");
		}
		catch (RemoteException ex) {
			Logger.warn(TAG, "isSubscriptionPurchasingSupported", Log.getStackTraceString(ex));
			responseCode = 6;
		}
		return responseCode == 0;
	}

}
