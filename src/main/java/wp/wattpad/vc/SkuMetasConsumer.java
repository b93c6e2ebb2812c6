package wp.wattpad.vc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import wp.wattpad.billing.BillingManager;

final class SkuMetasConsumer<T>
  implements io.b.d.comedy
{
  final CurrencyPurchaseActivity activity;

  SkuMetasConsumer(CurrencyPurchaseActivity activity)
  {
    this.activity = activity;
  }
  
  /** Queries the billing details of every received SKU. */
  @Override
  public void accept(Object o)
  {
      List skuMetas = (List)o;
      BillingManager billingClient = CurrencyPurchaseActivity.getBillingManager(activity);

      Iterable iterable = (Iterable)skuMetas;
      Collection<String> skus = new ArrayList<>(b.a.drama.a(iterable, 10));
      // SKU ids are queried in the same order as the received metas.
      for (SkuMeta skuMeta : (Iterable<SkuMeta>)iterable) {
        skus.add(skuMeta.getSku());
      }

      // The subscription joins the activity's disposables. The consumers below keep this meta list
      // so the query results can be matched against it.
      io.b.b.anecdote disposable = billingClient.querySkuDetails((List)skus)
        .a((io.b.d.comedy)new SkuDetailsConsumer(this, skuMetas), (io.b.d.comedy)new SkuDetailsErrorConsumer(this));
      CurrencyPurchaseActivity.getDisposables(activity).a(disposable);
  }
}
