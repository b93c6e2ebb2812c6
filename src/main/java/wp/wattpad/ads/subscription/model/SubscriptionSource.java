package wp.wattpad.ads.subscription.model;

/**
 * The places in the app that offer the subscription.
 */
public enum SubscriptionSource {
    INTERSTITIAL_AD_FREE_1,
    INTERSTITIAL_AD_FREE_2,
    INTERSTITIAL_AD_FREE_3,
    INTERSTITIAL_SUPPORT_1,
    INTERSTITIAL_SUPPORT_2
}
