package wp.wattpad.ads;

import wp.wattpad.util.WpFeaturesManager;

/**
 * Checks the feature flags that switch the ads on and off.
 */
public class AdFeatureChecker {
    private final WpFeaturesManager featuresManager;

    public AdFeatureChecker(WpFeaturesManager featuresManager) {
        this.featuresManager = featuresManager;
    }
}
