/*
 * On subscription, waits for requireConnection to complete, then asks the billing client for the
 * SkuDetails of the given skus as in-app products and emits the list. A failed connection and a
 * failed query both reach the subscriber as errors.
 */
package wp.wattpad.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/** Once connected, asks the store for the details of the in-app products. */
final class QuerySkuDetailsOnSubscribe implements SingleOnSubscribe<List<SkuDetails>> {
    private final BillingController billingController;
    private final List<String> skus;

    QuerySkuDetailsOnSubscribe(BillingController billingController, List<String> skus) {
        this.billingController = billingController;
        this.skus = skus;
    }

    @Override
    public void subscribe(SingleEmitter<List<SkuDetails>> emitter) {
        // Errors go through tryOnError because the subscriber may already be disposed; the error
        // is then dropped instead of reaching RxJava's global error handler.
        BillingController.requireConnection(billingController).subscribe(() ->
                BillingController.getBillingClient(billingController).querySkuDetailsAsync(
                        SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build(),
                        (responseCode, details) -> {
                            // Code 0 is the billing client's OK response. A null list, even with
                            // code 0, is treated as a failure, so the subscriber never receives
                            // null.
                            if (responseCode == 0 && details != null) {
                                emitter.onSuccess(details);
                            } else {
                                emitter.tryOnError(new Exception("Querying sku details failed with code: " + responseCode));
                            }
                        }), emitter::tryOnError);
    }
}
