/*
 * Takes the store's SKU details and has the activity's PaidContentManager match them against the
 * SKU metas fetched earlier. It then shows the resulting products in the purchase view.
 */
package wp.wattpad.vc;

import wp.wpbeta.R;

import io.reactivex.functions.Consumer;

import java.util.List;

import wp.wattpad.vc.ui.CurrencyPurchaseView;

final class SkuDetailsConsumer<T>
  implements Consumer
{
  final SkuMetasConsumer parent;
  /**
   * Holds the SkuMeta list from SkuMetasConsumer, not SKU strings.
   */
  final List skus;

  @Override
  public void accept(Object o)
  {
      List skuDetails = (List)o;
      PaidContentManager paidContentManager = parent.activity.paidContentManager;
      List localList = this.skus;
      List<InAppCurrencyProduct> products = paidContentManager.matchSkus(localList, skuDetails);
      ((CurrencyPurchaseView)parent.activity.findCachedViewById(R.id.currency_purchase_view)).setProducts(products);
  }
  
  SkuDetailsConsumer(SkuMetasConsumer parent, List skus)
  {
    this.parent = parent;
    this.skus = skus;
  }
}
