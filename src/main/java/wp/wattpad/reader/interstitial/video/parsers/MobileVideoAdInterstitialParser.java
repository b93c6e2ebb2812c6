/*
 * Builds a MobileVideoAdInterstitial from a JSON object whose "type" is "mobile_interstitial". The
 * type check runs first, so any other type returns null without calling either sub-parser. The
 * video payload and the Ad properties are then both parsed from the same object, and the
 * interstitial is created only if both are non-null.
 */
package wp.wattpad.reader.interstitial.video.parsers;

import org.json.JSONObject;

import wp.wattpad.reader.interstitial.video.models.MobileVideoAd;
import wp.wattpad.reader.interstitial.video.models.MobileVideoAdInterstitial;
import wp.wattpad.reader.interstitial.video.models.VideoAdData;
import wp.wattpad.util.JsonUtils;

public class MobileVideoAdInterstitialParser
    implements wp.wattpad.reader.interstitial.core.parsers.InterstitialParser
{

    private final MobileVideoAdParser mobileVideoAdParser;
    private final wp.wattpad.ads.adzerk.properties.AdParser adzerkPropertiesParser;

    public MobileVideoAdInterstitialParser(MobileVideoAdParser mobileVideoAdParser, wp.wattpad.ads.adzerk.properties.AdParser adzerkPropertiesParser)
    {
        this.mobileVideoAdParser = mobileVideoAdParser;
        this.adzerkPropertiesParser = adzerkPropertiesParser;
    }

    /**
     * Interface entry point that delegates to parseMobile and passes a null result through
     * unchanged.
     */
    @Override
    public wp.wattpad.reader.interstitial.model.BaseInterstitial parseInterstitial(wp.wattpad.reader.interstitial.core.models.InterstitialProperties properties, JSONObject jsonObject)
    {
        return parseMobile(properties, jsonObject);
    }

    public MobileVideoAdInterstitial parseMobile(wp.wattpad.reader.interstitial.core.models.InterstitialProperties properties, JSONObject jsonObject)
    {
        if (!"mobile_interstitial".equals(JsonUtils.getStringOrDefault(jsonObject, "type", (String)null)))
        {
            return null;
        }
        MobileVideoAd videoAd = mobileVideoAdParser.parse(jsonObject);
        wp.wattpad.ads.adzerk.properties.Ad adzerkProperties = adzerkPropertiesParser.parse(jsonObject);
        // Both parts are required, so a null from either parser means no interstitial, never one
        // with a missing half.
        if (videoAd != null && adzerkProperties != null)
        {
            return new MobileVideoAdInterstitial(properties, new VideoAdData<>(videoAd), adzerkProperties);
        } else
        {
            return null;
        }
    }
}
