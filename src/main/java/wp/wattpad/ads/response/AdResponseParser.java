package wp.wattpad.ads.response;

import org.json.JSONObject;

import wp.wattpad.ads.adzerk.properties.Ad;
import wp.wattpad.ads.adzerk.properties.AdParser;
import wp.wattpad.reader.interstitial.ads.model.AdConfig;
import wp.wattpad.reader.interstitial.ads.parser.DisplayAdConfigParser;
import wp.wattpad.reader.interstitial.ads.parser.NativeAdConfigParser;
import wp.wattpad.util.JsonUtils;

/**
 * Parses ad responses into an {@link AdConfig} and
 * corresponding {@link Ad}.
 */
public class AdResponseParser {
    private final AdParser adzerkPropertiesParser;
    private final DisplayAdConfigParser programmaticDisplayAdParser;
    private final NativeAdConfigParser programmaticNativeLightAdParser;

    /**
     * Creates an instance of {@link AdResponseParser}.
     *
     * @param adzerkPropertiesParser The adzerk ad properties parser.
     * @param programmaticDisplayAdParser The display ad content parser.
     * @param programmaticNativeLightAdParser The native light ad content parser.
     */
    public AdResponseParser(AdParser adzerkPropertiesParser,
                            DisplayAdConfigParser programmaticDisplayAdParser,
                            NativeAdConfigParser programmaticNativeLightAdParser) {
        this.adzerkPropertiesParser = adzerkPropertiesParser;
        this.programmaticDisplayAdParser = programmaticDisplayAdParser;
        this.programmaticNativeLightAdParser = programmaticNativeLightAdParser;
    }

    /**
     * Parses the ad response JSON and constructs an {@link AdConfig}
     * and an {@link Ad}.
     *
     * @param response The ad response JSON.
     * @return An {@link AdConfig} and {@link Ad} pair. This may return null if
     * one of the components of the pair is missing or was unable to be parsed.
     */
    public AdResponse parse(JSONObject response) {
        // The Adzerk properties are parsed first. If any required field is missing, this returns
        // null before the type is looked at. Exceptions from AdParser pass through.
        Ad adzerkProperties = adzerkPropertiesParser.parse(response);
        if (adzerkProperties == null) {
            return null;
        }

        String type = JsonUtils.getStringOrDefault(response, "type", null);
        AdConfig adContent = null;
        // Only "display_ad" and "native_ad" are recognised, and any other or missing type yields
        // null. Calling equals on the literal keeps a null type from throwing.
        if ("display_ad".equals(type)) {
            adContent = programmaticDisplayAdParser.parse(response);
        } else if ("native_ad".equals(type)) {
            adContent = programmaticNativeLightAdParser.parse(response);
        }

        // Both halves are required. If the content parser returns null, the already parsed Adzerk
        // properties are discarded.
        return adContent != null ? new AdResponse(adContent, adzerkProperties) : null;
    }
}
