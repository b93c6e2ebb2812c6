package wp.wattpad.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import io.reactivex.functions.Action;

/**
 * Hands the in-app purchases the store still holds (not yet consumed) to the controller, as if
 * they had just been bought.
 */
final class QueryPurchasesAction implements Action {
    private final BillingController billingController;

    QueryPurchasesAction(BillingController billingController) {
        this.billingController = billingController;
    }

    @Override
    public void run() {
        Purchase.PurchasesResult result = BillingController.getBillingClient(billingController).queryPurchases(BillingClient.SkuType.INAPP);
        billingController.onPurchasesUpdated(result.getResponseCode(), result.getPurchasesList());
    }
}
