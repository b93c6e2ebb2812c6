/*
 * Holds one purchasable currency pack: the billing library's SkuDetails, a currency id, an integer
 * amount, that amount already formatted for display, and a featured flag. All fields are final and
 * set once in the constructor, and equals, hashCode and toString cover all five, so instances with
 * equal fields compare and hash as equal.
 */
package wp.wattpad.vc;

import kotlin.jvm.internal.Intrinsics;

import com.android.billingclient.api.SkuDetails;

public final class InAppCurrencyProduct {
    private final SkuDetails skuDetails;
    private final String currencyId;
    private final int value;
    private final String formattedValue;
    private final boolean featured;

    public final SkuDetails getSkuDetails() {
        return this.skuDetails;
    }

    public final int getValue() {
        return this.value;
    }

    public final String getFormattedValue() {
        return this.formattedValue;
    }

    public final boolean isFeatured() {
        return this.featured;
    }

    /**
     * A null skuDetails, currencyId or formattedValue makes the Intrinsics check throw before any
     * field is assigned; value may be any int, including zero or negative.
     */
    public InAppCurrencyProduct(SkuDetails skuDetails, String currencyId, int value, String formattedValue, boolean featured) {
        Intrinsics.checkParameterIsNotNull(skuDetails, "skuDetails");
        Intrinsics.checkParameterIsNotNull(currencyId, "currencyId");
        Intrinsics.checkParameterIsNotNull(formattedValue, "formattedValue");
        this.skuDetails = skuDetails;
        this.currencyId = currencyId;
        this.value = value;
        this.formattedValue = formattedValue;
        this.featured = featured;
    }

    @Override
    public final String toString() {
        return "InAppCurrencyProduct(skuDetails=" + this.skuDetails + ", currencyId=" + this.currencyId + ", value=" + this.value + ", formattedValue=" + this.formattedValue + ", featured=" + this.featured + ")";
    }

    @Override
    public final boolean equals(Object o) {
        // The same reference is equal at once; otherwise o must be an InAppCurrencyProduct whose
        // five fields all match, with value and featured compared by == and the rest through
        // Intrinsics.areEqual, which treats two nulls as equal.
        if (this != o) {
            if (o instanceof InAppCurrencyProduct) {
                InAppCurrencyProduct other = (InAppCurrencyProduct) o;
                if (Intrinsics.areEqual(this.skuDetails, other.skuDetails) && Intrinsics.areEqual((Object) this.currencyId, (Object) other.currencyId)) {
                    if ((this.value == other.value) && Intrinsics.areEqual((Object) this.formattedValue, (Object) other.formattedValue)) {
                        if (this.featured == other.featured) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        SkuDetails details = this.skuDetails;
        int formattedHash = 0;
        // Folds the fields in declaration order with multiplier 31, nulls counting as 0 and
        // featured as 1 or 0; e.g. all hashes 0, value 5, featured true give ((0*31+0)*31+5)*31 =
        // 155, then (155+0)*31 = 4805, plus 1 = 4806.
        int hashCode = (details != null ? details.hashCode() : 0) * 31;
        String currency = this.currencyId;
        int hashCode2 = (((hashCode + (currency != null ? currency.hashCode() : 0)) * 31) + this.value) * 31;
        String formatted = this.formattedValue;
        if (formatted != null) {
            formattedHash = formatted.hashCode();
        }
        hashCode2 = (hashCode2 + formattedHash) * 31;
        int featuredHash = this.featured ? 1 : 0;
        return hashCode2 + featuredHash;
    }
}
