package wp.wattpad.ads.subscription;

import wp.wattpad.util.WpFeaturesManager;

/**
 * Whether the user has a subscription, which makes the app ad-free. No billing service is
 * joined, so this answers "not subscribed" unless the server's features say ad-free
 * ("ad_free", see RemoteFeatures).
 */
public class SubscriptionStatusHelper
{
    private final WpFeaturesManager features;

    public SubscriptionStatusHelper(WpFeaturesManager features)
    {
        this.features = features;
    }

    public boolean isSubscribed()
    {
        return features.isEnabled(WpFeaturesManager.Feature.AD_FREE);
    }

    public boolean isPremium()
    {
        return isSubscribed();
    }

    public boolean isAdFree()
    {
        return isSubscribed();
    }
}
