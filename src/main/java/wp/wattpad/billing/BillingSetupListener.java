/*
 * Bridges the billing client's setup callbacks to the controller's connection state and to the
 * Completable of one connect attempt. Code 0 marks the controller CONNECTED and completes the
 * attempt. Any other code marks it DISCONNECTED and fails the attempt with the code in the
 * message.
 */
package wp.wattpad.billing;

import com.android.billingclient.api.BillingClientStateListener;

import io.reactivex.CompletableEmitter;

public final class BillingSetupListener implements BillingClientStateListener {
    final ConnectOnSubscribe manager;
    final CompletableEmitter emitter;

    BillingSetupListener(ConnectOnSubscribe connectOnSubscribe, CompletableEmitter completableEmitter) {
        this.manager = connectOnSubscribe;
        this.emitter = completableEmitter;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        // The state is set before the emitter completes, so code that runs after completion
        // already reads CONNECTED.
        if (responseCode == 0) {
            BillingController.getConnectionState(this.manager.billingController).onNext(BillingController.ConnectionState.CONNECTED);
            this.emitter.onComplete();
            return;
        }
        BillingController.getConnectionState(this.manager.billingController).onNext(BillingController.ConnectionState.DISCONNECTED);
        this.emitter.onError(new Exception("Billing setup failed with code: " + responseCode));
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only the state changes here and the emitter is left alone; with DISCONNECTED set, the
        // next ensureConnected call connects again.
        BillingController.getConnectionState(this.manager.billingController).onNext(BillingController.ConnectionState.DISCONNECTED);
    }
}
