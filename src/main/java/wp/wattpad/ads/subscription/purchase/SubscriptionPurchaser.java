package wp.wattpad.ads.subscription.purchase;

import android.app.Activity;

/**
 * Who buys a subscription: the screen the store's purchase flow runs over, and the place in the
 * app the plans were offered from (sent with the subscription events).
 */
public class SubscriptionPurchaser {
    private final Activity activity;
    private final String source;

    public SubscriptionPurchaser(Activity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getSource() {
        return source;
    }
}
