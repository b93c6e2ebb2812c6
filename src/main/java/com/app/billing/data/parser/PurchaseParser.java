package com.app.billing.data.parser;

import com.billing.iab.core.model.Purchase;
import com.billing.iab.core.model.PurchaseState;
import com.app.billing.util.json.Json;

import org.json.JSONObject;

/**
 * Parses the JSON data from the Google Play Billing service into {@link Purchase} instances.
 *
 */
public class PurchaseParser implements Parser<Purchase> {


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Purchase parse(final JSONObject source) {
		return parsePurchase(source);
	}
	
	/**
	 * Parses a purchased item from the specified data.
	 * @param data the purchased item serialized in JSON.
	 * @return the {@link Purchase} parsed from the current {@link JSONObject}, or {@code null} if the current {@link JSONObject}
	 *         does not contain enough data to parse a purchased item.
	 */
	public Purchase parsePurchase(final JSONObject data) {
		final String orderId = Json.getString(data, "orderId", null);
		final String token = Json.getString(data, "purchaseToken", null);
		final String productId = Json.getString(data, "productId", null);
		final long purchaseTime = Json.getLong(data, "purchaseTime", -1);
		// The -1 default matches none of 0, 1 or 2, so a missing or unknown state leaves state
		// null.
		final int purchaseState = Json.getInt(data, "purchaseState", -1);

		PurchaseState state = null;
		if (purchaseState == 0) {
			state = PurchaseState.PURCHASED;
		} else if (purchaseState == 1) {
			state = PurchaseState.CANCELED;
		} else if (purchaseState == 2) {
			state = PurchaseState.REFUNDED;
		}

		// A purchaseTime of zero or below, including the -1 default for a missing value, rejects
		// the purchase along with any missing string.
		boolean isValid = orderId != null && token != null && productId != null && purchaseTime > 0 && state != null;
		return isValid ? new Purchase(orderId, token, productId, purchaseTime, state) : null;
	}

}
