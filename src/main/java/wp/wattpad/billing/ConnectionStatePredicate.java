package wp.wattpad.billing;

import io.reactivex.functions.Predicate;

/** Passes the first state after a connection attempt: anything but CONNECTING. */
final class ConnectionStatePredicate implements Predicate<BillingController.ConnectionState> {
    static final ConnectionStatePredicate INSTANCE = new ConnectionStatePredicate();

    @Override
    public boolean test(BillingController.ConnectionState state) {
        return state != BillingController.ConnectionState.CONNECTING;
    }
}
