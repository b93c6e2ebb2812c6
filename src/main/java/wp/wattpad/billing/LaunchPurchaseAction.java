/*
 * Rx action that, when run, asks the controller's billing client to open the purchase flow for the
 * stored sku as an in-app product, on the controller's activity.
 */
package wp.wattpad.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;

import io.reactivex.functions.Action;

/** Opens the store's purchase flow for one in-app product. */
final class LaunchPurchaseAction implements Action {
    private final BillingController billingController;
    private final String sku;

    LaunchPurchaseAction(BillingController billingController, String sku) {
        this.billingController = billingController;
        this.sku = sku;
    }

    @Override
    public void run() {
        // The purchase outcome comes back through the billing client's purchase update listener,
        // not from this call.
        BillingController.getBillingClient(billingController).launchBillingFlow(BillingController.getActivity(billingController),
                BillingFlowParams.newBuilder().setSku(sku).setType(BillingClient.SkuType.INAPP).build());
    }
}
