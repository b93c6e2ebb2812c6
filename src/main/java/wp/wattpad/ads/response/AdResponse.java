/*
 * Pairs what one ad decision returned: the content to render and the ad's own properties. Both
 * fields are final, set once in the constructor and only read afterward.
 */
package wp.wattpad.ads.response;

import wp.wattpad.ads.adzerk.properties.Ad;
import wp.wattpad.reader.interstitial.ads.model.AdConfig;

/**
 * A parsed ad decision: the ad's content and its Adzerk properties.
 */
public class AdResponse {
    private final AdConfig adContent;
    private final Ad adzerkProperties;

    public AdResponse(AdConfig adContent, Ad adzerkProperties) {
        this.adContent = adContent;
        this.adzerkProperties = adzerkProperties;
    }

    public AdConfig getAdContent() {
        return adContent;
    }

    public Ad getAdzerkProperties() {
        return adzerkProperties;
    }
}
