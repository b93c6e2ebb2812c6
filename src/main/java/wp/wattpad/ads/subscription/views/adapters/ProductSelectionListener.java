package wp.wattpad.ads.subscription.views.adapters;

import wp.wattpad.ads.subscription.products.ProductOffer;

/** Told which plan row was tapped. */
public interface ProductSelectionListener {
    void onPlanSelected(ProductOffer product);
}
