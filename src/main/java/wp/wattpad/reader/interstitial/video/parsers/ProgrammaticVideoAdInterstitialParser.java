/*
 * Builds a ProgrammaticVideoAdInterstitial from JSON in one of two payload formats, chosen by
 * "type". "programmatic_video" goes to ProgrammaticVideoAdParser and "video_ad" goes to the legacy
 * parser. Unknown or missing types return null before the Ad properties are parsed. The result is
 * built only when both the payload and the Ad properties are non-null.
 */
package wp.wattpad.reader.interstitial.video.parsers;

import org.json.JSONObject;

import wp.wattpad.reader.interstitial.video.models.ProgrammaticVideoAd;
import wp.wattpad.reader.interstitial.video.models.ProgrammaticVideoAdInterstitial;
import wp.wattpad.reader.interstitial.video.models.VideoAdData;
import wp.wattpad.util.JsonUtils;

public class ProgrammaticVideoAdInterstitialParser
    implements wp.wattpad.reader.interstitial.core.parsers.InterstitialParser
{

    private final ProgrammaticVideoAdParser programmaticVideoAdParser;
    private final ProgrammaticLegacyVideoAdParser programmaticLegacyVideoAdParser;
    private final wp.wattpad.ads.adzerk.properties.AdParser adzerkPropertiesParser;

    public ProgrammaticVideoAdInterstitialParser(ProgrammaticVideoAdParser programmaticVideoAdParser, ProgrammaticLegacyVideoAdParser programmaticLegacyVideoAdParser, wp.wattpad.ads.adzerk.properties.AdParser adzerkPropertiesParser)
    {
        this.programmaticVideoAdParser = programmaticVideoAdParser;
        this.programmaticLegacyVideoAdParser = programmaticLegacyVideoAdParser;
        this.adzerkPropertiesParser = adzerkPropertiesParser;
    }

    /**
     * Interface entry point; it returns the same value as parseProgrammatic.
     */
    @Override
    public wp.wattpad.reader.interstitial.model.BaseInterstitial parseInterstitial(wp.wattpad.reader.interstitial.core.models.InterstitialProperties properties, JSONObject jsonObject)
    {
        return parseProgrammatic(properties, jsonObject);
    }

    public ProgrammaticVideoAdInterstitial parseProgrammatic(wp.wattpad.reader.interstitial.core.models.InterstitialProperties properties, JSONObject jsonObject)
    {
        String type = JsonUtils.getStringOrDefault(jsonObject, "type", (String)null);
        ProgrammaticVideoAd videoAd;
        if ("programmatic_video".equals(type))
        {
            // ProgrammaticVideoAdParser reads "type" again and also requires "programmatic_video",
            // so this branch and its own check agree.
            videoAd = programmaticVideoAdParser.parseProgrammaticVideo(jsonObject);
        } else
        if ("video_ad".equals(type))
        {
            videoAd = programmaticLegacyVideoAdParser.parse(jsonObject);
        } else
        {
            return null;
        }
        wp.wattpad.ads.adzerk.properties.Ad adzerkProperties = adzerkPropertiesParser.parse(jsonObject);
        // For example, a "programmatic_video" object with no string at video.unit_id.interstitial
        // gives a null payload and therefore a null interstitial.
        if (videoAd != null && adzerkProperties != null)
        {
            return new ProgrammaticVideoAdInterstitial(properties, new VideoAdData<>(videoAd), adzerkProperties);
        } else
        {
            return null;
        }
    }
}
