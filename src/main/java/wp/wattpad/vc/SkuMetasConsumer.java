/*
 * Starts the second step of loading currency packages. From the SkuMeta list it builds a list of
 * SKU strings and queries the billing controller for them. It subscribes SkuDetailsConsumer, which
 * gets the full metas for matching, and SkuDetailsErrorConsumer, then stores the subscription in
 * the activity's disposables.
 */
package wp.wattpad.vc;

import io.reactivex.disposables.Disposable;

import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import wp.wattpad.billing.BillingController;

final class SkuMetasConsumer<T>
  implements Consumer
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
      BillingController billingClient = CurrencyPurchaseActivity.getBillingManager(activity);

      Iterable iterable = (Iterable)skuMetas;
      // The size is only a capacity hint: the list size for a Collection, otherwise 10.
      Collection<String> skus = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
      for (SkuMeta skuMeta : (Iterable<SkuMeta>)iterable) {
        skus.add(skuMeta.getSku());
      }

      Disposable disposable = billingClient.querySkuDetails((List)skus)
        .subscribe((Consumer)new SkuDetailsConsumer(this, skuMetas), (Consumer)new SkuDetailsErrorConsumer(this));
      CurrencyPurchaseActivity.getDisposables(activity).add(disposable);
  }
}
