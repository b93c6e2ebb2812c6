package wp.wattpad.ads.subscription.views.dialog;

/** Told when the plan sheet ends with a subscription: bought, or found already owned. */
public interface SubscriptionPurchaseListener {
    void subscriptionPurchased();
}
