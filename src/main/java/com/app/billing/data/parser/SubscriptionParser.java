package com.app.billing.data.parser;

import com.billing.iab.core.model.Price;
import com.billing.iab.core.model.Subscription;
import com.app.billing.util.json.Json;

import org.json.JSONObject;

/**
 * Parses the JSON data from a source like the Google Play Billing service into {@link Subscription} instances.
 *
 */
public class SubscriptionParser implements Parser<Subscription> {

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Subscription parse(final JSONObject source) {
		return this.parseSubscription(source);
	}
	
	/**
	 * Parses a subscription product detail item from the specified data.
	 * @param source the product detail item serialized in JSON.
	 * @return the {@link Subscription} parsed from the current {@link JSONObject}, or {@code null} if the current {@link JSONObject}
	 *         does not contain enough data to parse a subscription product.
	 */
	public Subscription parseSubscription(final JSONObject source) {
		String type = Json.getString(source, "type", null);
		// Only "subs" items are accepted; in-app items and a null source return null here.
		if (!"subs".equals(type)) {
			return null;
		}

		String id = Json.getString(source, "productId", null);
		String title = Json.getString(source, "title", null);
		String description = Json.getString(source, "description", null);
		String period = Json.getString(source, "subscriptionPeriod", null);

		String formattedAmount = Json.getString(source, "price", null);
		long priceMicros = Json.getLong(source, "price_amount_micros", -1);
		String currencyCode = Json.getString(source, "price_currency_code", null);

		// The billing period is required, unlike the trial and introductory fields read below.
		boolean isValid = id != null
				&& title != null
				&& description != null
				&& period != null
				&& formattedAmount != null
				&& priceMicros > 0
				&& currencyCode != null;

		if (!isValid) {
			return null;
		}

		// These fields are optional
		String trialPeriod = Json.getString(source, "freeTrialPeriod", null);
		String introductoryFormattedPrice = Json.getString(source, "introductoryPrice", null);
		long introductoryPriceMicros = Json.getLong(source, "introductoryPriceAmountMicros", -1);
		String introductoryPeriod = Json.getString(source, "introductoryPricePeriod", null);
		int introductoryCycles = Json.getInt(source, "introductoryPriceCycles", -1);

		Price introductoryPrice = null;
		// An introductory price is built only when all four introductory fields are present and
		// positive.
		boolean hasIntroPrice = introductoryFormattedPrice != null
				&& introductoryPriceMicros > 0
				&& introductoryPeriod != null
				&& introductoryCycles > 0;

		if (hasIntroPrice) {
			// The introductory price reuses the main price's currency code.
			introductoryPrice = new Price(introductoryFormattedPrice, introductoryPriceMicros, currencyCode);
		}

		Price price = new Price(formattedAmount, priceMicros, currencyCode);

		// The introductory period and cycles are passed through raw, so they may be null or -1
		// even when introductoryPrice is null.
		return new Subscription(id, title, description, price, period, trialPeriod,
				introductoryPrice, introductoryPeriod,  introductoryCycles);
	}
	
}
