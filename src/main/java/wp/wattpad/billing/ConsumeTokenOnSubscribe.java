package wp.wattpad.billing;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Once connected, consumes the purchase with this token so it can be bought again; emits the
 * token. A failed consume frees the token for another attempt.
 */
final class ConsumeTokenOnSubscribe implements SingleOnSubscribe<String> {
    private final BillingController billingController;
    private final String token;

    ConsumeTokenOnSubscribe(BillingController billingController, String token) {
        this.billingController = billingController;
        this.token = token;
    }

    @Override
    public void subscribe(SingleEmitter<String> emitter) {
        BillingController.requireConnection(billingController).subscribe(() ->
                BillingController.getBillingClient(billingController).consumeAsync(token, (responseCode, purchaseToken) -> {
                    if (responseCode == 0) {
                        emitter.onSuccess(purchaseToken);
                    } else {
                        BillingController.getScheduledTokens(billingController).remove(token);
                        emitter.tryOnError(new Exception("Consuming purchase failed with code: " + responseCode));
                    }
                }), emitter::tryOnError);
    }
}
