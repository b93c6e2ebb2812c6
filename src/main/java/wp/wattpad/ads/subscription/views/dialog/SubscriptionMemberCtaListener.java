package wp.wattpad.ads.subscription.views.dialog;

/** Told when the member confirmation's button is pressed. */
public interface SubscriptionMemberCtaListener {
    void onCTAClicked();
}
