package com.app.billing.data.parser;

import com.billing.iab.core.model.InAppProduct;
import com.billing.iab.core.model.Price;
import com.app.billing.util.json.Json;

import org.json.JSONObject;

/**
 * Parses the JSON data from a source like the Google Play Billing service into {@link InAppProduct} instances.
 *
 */
public class InAppParser implements Parser<InAppProduct> {


	/**
	 * {@inheritDoc}
	 */
	@Override
	public InAppProduct parse(JSONObject source) {
		return this.parseInApp(source);
	}


	/**
	 * Parses an in-app product detail item from the specified data.
	 * @param objectNode the product detail item serialized in JSON.
	 * @return the {@link InAppProduct} parsed from the current {@link JSONObject}, or {@code null} if the current {@link JSONObject}
	 *         does not contain enough data to parse an in-app product.
	 */
	public InAppProduct parseInApp(final JSONObject objectNode) {
		String type = Json.getString(objectNode, "type", null);
		// The type is checked first, so a null source or a "subs" item returns null before any
		// other field is read.
		if (!"inapp".equals(type)) {
			return null;
		}

		String id = Json.getString(objectNode, "productId", null);
		String title = Json.getString(objectNode, "title", null);
		String description = Json.getString(objectNode, "description", null);

		String formattedAmount = Json.getString(objectNode, "price", null);
		// The value is in millionths of the currency unit, for example 1990000 for 1.99; a missing
		// value gives -1.
		long priceMicros = Json.getLong(objectNode, "price_amount_micros", -1);
		String currencyCode = Json.getString(objectNode, "price_currency_code", null);

		// Any missing required field drops the whole product, and a zero price is rejected as
		// well.
		boolean isValid = id != null
				&& title != null
				&& description != null
				&& formattedAmount != null
				&& priceMicros > 0
				&& currencyCode != null;

		if (!isValid) {
			return null;
		}

		Price price = new Price(formattedAmount, priceMicros, currencyCode);
		return new InAppProduct(id, title, description, price);
	}

}
