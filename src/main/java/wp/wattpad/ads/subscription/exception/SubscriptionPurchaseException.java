package wp.wattpad.ads.subscription.exception;

/** A subscription purchase the store or the server did not complete. */
public class SubscriptionPurchaseException extends Exception {
    public SubscriptionPurchaseException(String message) {
        super(message);
    }
}
