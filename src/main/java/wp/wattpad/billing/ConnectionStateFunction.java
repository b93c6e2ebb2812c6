package wp.wattpad.billing;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

/** Once a pending connection settled, checks the connection again from its new state. */
final class ConnectionStateFunction implements Function<BillingController.ConnectionState, Completable> {
    private final BillingController billingController;

    ConnectionStateFunction(BillingController billingController) {
        this.billingController = billingController;
    }

    @Override
    public Completable apply(BillingController.ConnectionState state) {
        return BillingController.requireConnection(billingController);
    }
}
