/*
 * Holds one subscription plan. Its id and free-trial flag come from the parsed product list, while
 * the store price info is attached later through setPriceInfo. Until then getPeriodMonths returns
 * 0 and getPricePerMonth returns null, so callers must handle both.
 */
package wp.wattpad.ads.subscription.products;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.billing.iab.core.model.Price;
import com.billing.iab.core.model.Subscription;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;

import wp.wattpad.util.DateHelper;
import wp.wattpad.util.LocaleManager;
import wp.wpbeta.R;

public class ProductOffer {
	private final String productId;
	private final boolean hasFreeTrial;
	/**
	 * Mutable and null until setPriceInfo runs; the period and price helpers read it again on each
	 * call.
	 */
	private Subscription priceInfo;

	public ProductOffer(String productId, boolean hasFreeTrial) {
		Intrinsics.checkParameterIsNotNull(productId, "id");
		this.productId = productId;
		this.hasFreeTrial = hasFreeTrial;
	}

	public String getProductId() {
		return productId;
	}

	public boolean isFreeTrial() {
		return hasFreeTrial;
	}

	public Subscription getPriceInfo() {
		return priceInfo;
	}

	public void setPriceInfo(Subscription priceInfo) {
		this.priceInfo = priceInfo;
	}

	public int getPeriodMonths() {
		Subscription subscriptionProduct = getPriceInfo();
		return subscriptionProduct != null ? DateHelper.parseDurationMonths(subscriptionProduct.getPeriod()) : 0;
	}

	public String getPricePerMonth(Context context, LocaleManager localeManager) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(localeManager, "localeManager");
		Subscription priceInfo = getPriceInfo();
		if (priceInfo == null) {
			return null;
		}
		// Formatting uses the app's current locale but the product's own currency code, so
		// separators follow the locale while the symbol follows the store price.
		NumberFormat format = DecimalFormat.getCurrencyInstance(localeManager.getCurrentLocale());
		Intrinsics.checkExpressionValueIsNotNull(format, "format");
		Price currencyPrice = priceInfo.getPrice();
		Intrinsics.checkExpressionValueIsNotNull(currencyPrice, "it.price");
		format.setCurrency(Currency.getInstance(currencyPrice.getCurrencyCode()));
		// Example: 11,990,000 micros over a 12-month period is 11.99 / 12 = 0.99916…; times 100
		// that is 99.916, floored to 99, giving 0.99 formatted in that currency.
		Price price = priceInfo.getPrice();
		Intrinsics.checkExpressionValueIsNotNull(price, "it.price");
		// Price is in micros; the monthly price is rounded down to whole cents
		return context.getString(R.string.subscription_price_per_month, format.format(Math.floor(((double) price.getMicros()) / 1000000.0d / ((double) getPeriodMonths()) * 100.0d) / 100.0d));
	}
}
