package wp.wattpad.vc;

import java.util.List;

import wp.wattpad.vc.ui.CurrencyPurchaseView;

final class SkuDetailsConsumer<T>
  implements io.b.d.comedy
{
  final SkuMetasConsumer parent;
  final List skus;

  @Override
  public void accept(Object o)
  {
      List skuDetails = (List)o;
      PaidContentManager paidContentManager = parent.activity.paidContentManager;
      List localList = this.skus;
      // The view receives exactly what matchSkus returns from the server metas and the store
      // details.
      List<CurrencyProduct> products = paidContentManager.matchSkus(localList, skuDetails);
      ((CurrencyPurchaseView)parent.activity.findCachedViewById(wp.wattpad.R.id.currency_purchase_view)).setProducts(products);
  }
  
  SkuDetailsConsumer(SkuMetasConsumer parent, List skus)
  {
    this.parent = parent;
    this.skus = skus;
  }
}
