package wp.wattpad.ads.targeting;

/**
 * Hands the keyword targeting keys of the user and story to the ad requests.
 */
public class KeywordTargetingProvider {
    private final AdTargetingParameters targetingParameters;

    public KeywordTargetingProvider(AdTargetingParameters targetingParameters) {
        this.targetingParameters = targetingParameters;
    }
}
