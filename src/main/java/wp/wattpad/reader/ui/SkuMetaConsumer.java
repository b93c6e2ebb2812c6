/*
 * First step of loading currency products. Given SKU metas, it collects their SKUs and asks the
 * billing controller for their details. It hands the metas to SkuDetailsConsumer, which finishes
 * the job, and sends failures to SkuDetailsErrorConsumer.
 */
package wp.wattpad.reader.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.collections.CollectionsKt;
import wp.wattpad.billing.BillingController;
import wp.wattpad.vc.SkuMeta;

final class SkuMetaConsumer<T> implements Consumer<List<? extends SkuMeta>> {
    final PaywallActivity activity;

    SkuMetaConsumer(PaywallActivity paywallActivity) {
        this.activity = paywallActivity;
    }

    @Override
    public final void accept(List<? extends SkuMeta> list) {
        List<? extends SkuMeta> list2 = list;
        BillingController billingManager = PaywallActivity.getBillingManager(this.activity);
        List skuMetas = list2;
        // Because a List is a Collection, collectionSizeOrDefault returns the list's size, so the
        // SKU list is sized once; the 10 would apply only to a non-collection.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(skuMetas, 10));
        Iterator it = skuMetas.iterator();
        while (it.hasNext()) {
            arrayList.add(((SkuMeta) it.next()).getSku());
        }
        Disposable disposable = billingManager.querySkuDetails(arrayList).subscribe(new SkuDetailsConsumer(this, list2), new SkuDetailsErrorConsumer(this));
        // The subscription joins the activity's disposables so it is held with the activity's
        // other subscriptions.
        PaywallActivity.getDisposables(this.activity).add(disposable);
    }
}
