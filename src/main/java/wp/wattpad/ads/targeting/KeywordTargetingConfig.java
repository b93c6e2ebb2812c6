package wp.wattpad.ads.targeting;

import wp.wattpad.util.PreferenceStore;

/**
 * The keyword targeting settings of the ads: the targeting keys of the user and story, and the
 * preferences they are kept in.
 */
public class KeywordTargetingConfig {
    private final AdTargetingParameters targetingParameters;
    private final PreferenceStore preferences;

    public KeywordTargetingConfig(AdTargetingParameters targetingParameters, PreferenceStore preferences) {
        this.targetingParameters = targetingParameters;
        this.preferences = preferences;
    }
}
