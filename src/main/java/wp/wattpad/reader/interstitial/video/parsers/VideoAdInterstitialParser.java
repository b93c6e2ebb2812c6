/*
 * Routes a video interstitial JSON object to the parser for its family, based on its "type" field.
 * The two direct-sold types go to the custom parser, "programmatic_video" and "video_ad" go to the
 * programmatic parser, and "mobile_interstitial" goes to the mobile parser. Each sub-parser checks
 * the type again and returns null on any failure, so callers get either a complete interstitial or
 * null. Types outside these five, including a missing type, return null without calling any
 * sub-parser.
 */
package wp.wattpad.reader.interstitial.video.parsers;

import org.json.JSONObject;

import wp.wattpad.reader.interstitial.video.models.VideoAdInterstitial;
import wp.wattpad.util.JsonUtils;

public class VideoAdInterstitialParser
    implements wp.wattpad.reader.interstitial.core.parsers.InterstitialParser
{

    private final CustomVideoAdInterstitialParser customVideoAdInterstitialParser;
    private final ProgrammaticVideoAdInterstitialParser programmaticVideoAdInterstitialParser;
    private final MobileVideoAdInterstitialParser mobileVideoAdInterstitialParser;

    public VideoAdInterstitialParser(CustomVideoAdInterstitialParser customVideoAdInterstitialParser, ProgrammaticVideoAdInterstitialParser programmaticVideoAdInterstitialParser, MobileVideoAdInterstitialParser mobileVideoAdInterstitialParser)
    {
        this.customVideoAdInterstitialParser = customVideoAdInterstitialParser;
        this.programmaticVideoAdInterstitialParser = programmaticVideoAdInterstitialParser;
        this.mobileVideoAdInterstitialParser = mobileVideoAdInterstitialParser;
    }

    @Override
    public wp.wattpad.reader.interstitial.model.BaseInterstitial parseInterstitial(wp.wattpad.reader.interstitial.core.models.InterstitialProperties properties, JSONObject jsonObject)
    {
        return parse(properties, jsonObject);
    }

    /**
     * A new video type needs both a branch here and a matching check in the target sub-parser,
     * because each sub-parser rejects types it does not recognise.
     */
    public VideoAdInterstitial<?> parse(wp.wattpad.reader.interstitial.core.models.InterstitialProperties properties, JSONObject jsonObject)
    {
        String type = JsonUtils.getStringOrDefault(jsonObject, "type", (String)null);
        if ("direct_sold_video".equals(type) || "direct_sold_video_v2".equals(type))
        {
            return (VideoAdInterstitial)customVideoAdInterstitialParser.parseDirectSold(properties, jsonObject);
        }
        if ("programmatic_video".equals(type) || "video_ad".equals(type))
        {
            return (VideoAdInterstitial)programmaticVideoAdInterstitialParser.parseProgrammatic(properties, jsonObject);
        }
        if ("mobile_interstitial".equals(type))
        {
            return (VideoAdInterstitial)mobileVideoAdInterstitialParser.parseMobile(properties, jsonObject);
        } else
        {
            return null;
        }
    }
}
