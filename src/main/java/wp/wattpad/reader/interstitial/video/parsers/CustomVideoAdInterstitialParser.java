/*
 * Turns a direct-sold video interstitial JSON object into a CustomVideoAdInterstitial. The "type"
 * field picks the payload parser: "direct_sold_video_v2" goes to CustomVideoAdParser and
 * "direct_sold_video" goes to the legacy parser. Any other type returns null before the Ad
 * properties are read. The same JSON object then supplies the Ad properties, and an interstitial
 * is built only when both results are non-null.
 */
package wp.wattpad.reader.interstitial.video.parsers;

import org.json.JSONObject;

import wp.wattpad.reader.interstitial.video.models.CustomVideoAd;
import wp.wattpad.reader.interstitial.video.models.CustomVideoAdInterstitial;
import wp.wattpad.reader.interstitial.video.models.VideoAdData;
import wp.wattpad.util.JsonUtils;

public class CustomVideoAdInterstitialParser
    implements wp.wattpad.reader.interstitial.core.parsers.InterstitialParser
{

    private final CustomVideoAdParser customVideoAdParser;
    private final CustomLegacyVideoAdParser customLegacyVideoAdParser;
    private final wp.wattpad.ads.adzerk.properties.AdParser adzerkPropertiesParser;

    public CustomVideoAdInterstitialParser(CustomVideoAdParser customVideoAdParser, CustomLegacyVideoAdParser customLegacyVideoAdParser, wp.wattpad.ads.adzerk.properties.AdParser adzerkPropertiesParser)
    {
        this.customVideoAdParser = customVideoAdParser;
        this.customLegacyVideoAdParser = customLegacyVideoAdParser;
        this.adzerkPropertiesParser = adzerkPropertiesParser;
    }

    /**
     * Entry point through the shared InterstitialParser interface. It gives exactly what
     * parseDirectSold gives, including null.
     */
    @Override
    public wp.wattpad.reader.interstitial.model.BaseInterstitial parseInterstitial(wp.wattpad.reader.interstitial.core.models.InterstitialProperties properties, JSONObject jsonObject)
    {
        return parseDirectSold(properties, jsonObject);
    }

    public CustomVideoAdInterstitial parseDirectSold(wp.wattpad.reader.interstitial.core.models.InterstitialProperties properties, JSONObject jsonObject)
    {
        // A missing "type" key yields null here, so both equals checks fail and the method returns
        // null.
        String type = JsonUtils.getStringOrDefault(jsonObject, "type", (String)null);
        CustomVideoAd videoAd;
        if ("direct_sold_video_v2".equals(type))
        {
            videoAd = customVideoAdParser.parse(jsonObject);
        } else
        if ("direct_sold_video".equals(type))
        {
            videoAd = customLegacyVideoAdParser.parse(jsonObject);
        } else
        {
            return null;
        }
        wp.wattpad.ads.adzerk.properties.Ad adzerkProperties = adzerkPropertiesParser.parse(jsonObject);
        // If either parse fails, for example a v2 payload that CustomVideoAdParser rejects, the
        // whole result is null rather than a partly built interstitial.
        if (videoAd != null && adzerkProperties != null)
        {
            return new CustomVideoAdInterstitial(properties, new VideoAdData<>(videoAd), adzerkProperties);
        } else
        {
            return null;
        }
    }
}
