/*
 * Immutable description of one currency package: store SKU, currency id, amount and featured flag.
 * Equality and hashing use all four fields and handle the two strings null-safely.
 */
package wp.wattpad.vc;

import kotlin.jvm.internal.Intrinsics;

public final class SkuMeta
{
  private final String sku;
  private final String currencyId;
  private final int value;
  private final boolean featured;
  
  public SkuMeta(String sku, String currencyId, int value, boolean featured)
  {
    this.sku = sku;
    this.currencyId = currencyId;
    this.value = value;
    this.featured = featured;
  }
  
  public final String getSku()
  {
    return sku;
  }
  
  public final String getCurrencyId()
  {
    return currencyId;
  }
  
  public final int getValue()
  {
    return value;
  }
  
  public final boolean isFeatured()
  {
    return featured;
  }
  
  @Override
  public boolean equals(Object object)
  {
    if (this != object) {
      if ((object instanceof SkuMeta))
      {
        SkuMeta other = (SkuMeta)object;
        // Intrinsics.areEqual treats two nulls as equal, so metas with a null sku or currencyId
        // can still match.
        if (Intrinsics.areEqual((Object)sku, (Object)other.sku) && Intrinsics.areEqual((Object)currencyId, (Object)other.currencyId) && (value == other.value) && (featured == other.featured)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    // Folds the fields with multiplier 31, counting null strings as 0. For example, a null sku and
    // currencyId with value 5 and featured true gives (0*31 + 5)*31 + 1 = 156.
    int result = (sku != null ? sku.hashCode() : 0) * 31;
    result = ((result + (currencyId != null ? currencyId.hashCode() : 0)) * 31 + value) * 31;
    return result + (featured ? 1 : 0);
  }
  
  @Override
  public String toString()
  {
    return "SkuMeta(sku=" + sku + ", currencyId=" + currencyId + ", value=" + value + ", featured=" + featured + ")";
  }
}
