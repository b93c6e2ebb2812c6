/*
 * On subscription, publishes CONNECTING to the controller's connection state and starts the
 * billing client's connection. It hands the emitter to BillingSetupListener, which completes or
 * fails it.
 */
package wp.wattpad.billing;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/** Starts the billing client's connection; BillingSetupListener reports how it ended. */
final class ConnectOnSubscribe implements CompletableOnSubscribe {
    final BillingController billingController;

    ConnectOnSubscribe(BillingController billingController) {
        this.billingController = billingController;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        // Set first, so that waiters filtered by ConnectionStatePredicate hold until this attempt
        // settles.
        BillingController.getConnectionState(billingController).onNext(BillingController.ConnectionState.CONNECTING);
        BillingController.getBillingClient(billingController).startConnection(new BillingSetupListener(this, emitter));
    }
}
