/*
 * Second step of loading currency products. Once billing returns SKU details, it matches them
 * against the SKU metas that SkuMetaConsumer queried with and shows the matched products in the
 * activity's currency purchase view.
 */
package wp.wattpad.reader.ui;

import java.util.List;

import io.reactivex.functions.Consumer;
import wp.wattpad.vc.InAppCurrencyProduct;
import wp.wattpad.vc.PaidContentManager;
import wp.wattpad.vc.ui.CurrencyPurchaseView;
import wp.wpbeta.R;

final class SkuDetailsConsumer<T> implements Consumer<List> {
    /**
     * The metas the SKU query was built from, kept here so the returned details can be paired back
     * to them.
     */
    final List skuMetas;
    final SkuMetaConsumer parent;

    SkuDetailsConsumer(SkuMetaConsumer skuMetaConsumer, List list) {
        this.parent = skuMetaConsumer;
        this.skuMetas = list;
    }

    @Override
    public final void accept(List list) {
        List skuDetails = list;
        PaidContentManager paidContentManager = this.parent.activity.paidContentManager;
        List metas = this.skuMetas;
        List<InAppCurrencyProduct> products = paidContentManager.matchSkus(metas, skuDetails);
        CurrencyPurchaseView currencyPurchaseView = (CurrencyPurchaseView) this.parent.activity.findCachedViewById(R.id.currency_purchase_view);
        currencyPurchaseView.setProducts(products);
    }
}
