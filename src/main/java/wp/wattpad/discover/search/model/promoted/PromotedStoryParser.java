/*
 * Turns one ad JSON object into a PromotedStory. StoryParser reads the story from that same JSON,
 * and sponsor, contest and tracking data come from nested objects. Without a primary impression or
 * click URL the story is returned with no tracker. Any tracking URL that fails to parse is logged
 * through logBadUrl and makes parse return null. The parsed URLs are collected into ordered sets
 * that AdFactory turns into the AdTracker.
 */
package wp.wattpad.discover.search.model.promoted;

import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.ads.adzerk.tracking.AdTracker;
import wp.wattpad.ads.adzerk.tracking.AdFactory;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.parser.StoryParser;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Parser to take the data back from Adzerk.
 */
public class PromotedStoryParser
{
    /**
     * Set logger tag
     */
    private static final String TAG = "autobiography";

    private final AdFactory adFactory;
    private final StoryParser storyParser;

    public PromotedStoryParser(StoryParser storyParser, AdFactory adFactory)
    {
        this.storyParser = storyParser;
        this.adFactory = adFactory;
    }

    /**
     * Parses out an ad, returning a story object back.
     *
     * @param json JSON object received from adzerk.
     * @return Story with ad data embedded.
     */
    public PromotedStory parse(JSONObject json)
    {
        // Null or empty JSON yields null instead of a story, so callers must handle a null result.
        if (json == null || json.length() == 0) {
            return null;
        }

        // The whole ad object is serialized back to text and fed to StoryParser as a stream, so
        // story fields are read from the top level of the same JSON; getBytes uses the platform
        // default charset.
        Story story = storyParser.parseStory(new java.io.ByteArrayInputStream(json.toString().getBytes()));

        // Grab sponsor information;
        JSONObject sponsorJSON = JsonUtils.getJsonObjectOrDefault(json, "sponsor", null);
        // The sponsor name is passed as PromotedStory's second constructor argument, so it lands
        // in its query field, and it is also quoted in bad-URL log messages.
        String sponsor = JsonUtils.getStringOrDefault(sponsorJSON, "name", null);

        // Grab contest information;
        JSONObject contestJSON = JsonUtils.getJsonObjectOrDefault(json, "contest", null);
        String contestLabel = JsonUtils.getStringOrDefault(contestJSON, "ctaLabel", null);
        String contestEnd = JsonUtils.getStringOrDefault(contestJSON, "endDate", null);

        ContestInfo contest = null;
        // A contest is attached only when both ctaLabel and endDate are present; either one alone
        // gives a null contest.
        if (null != contestLabel && null != contestEnd) {
            contest = new ContestInfo(contestLabel, contestEnd);
        }

        // Grab tracking URLs
        JSONObject trackingJSON = JsonUtils.getJsonObjectOrDefault(json, "tracking", null);
        String clickUrl = JsonUtils.getStringOrDefault(trackingJSON, "clickUrl", null);
        String impressionUrl = JsonUtils.getStringOrDefault(trackingJSON, "impressionUrl", null);

        JSONObject thirdPartyJSON = JsonUtils.getJsonObjectOrDefault(trackingJSON, "thirdParty", null);
        JSONArray clickUrlJSON = JsonUtils.getJsonArrayOrDefault(thirdPartyJSON, "clickUrls", null);
        JSONArray impressionUrlJSON = JsonUtils.getJsonArrayOrDefault(thirdPartyJSON, "impressionUrls", null);

        // Missing primary tracking URLs are not an error: the story is still returned, and
        // PromotedStory's onImpression and onClick do nothing because its tracker is null.
        if (null == impressionUrl || null == clickUrl) {
            return new PromotedStory(story, sponsor, contest, null);
        }

        // Collect the primary and third-party tracking URLs; any unparsable URL drops the whole ad.
        Set<HttpUrl> impressionTrackers = new LinkedHashSet<>();
        // Both sets are LinkedHashSets, so the primary URL stays first and repeats collapse: a
        // third-party URL equal to the primary one is tracked once, not twice.
        Set<HttpUrl> clickTrackers = new LinkedHashSet<>();
        // HttpUrl.parse returns null for anything that is not a well-formed http or https URL,
        // which is the failure checked here.
        HttpUrl wpImpressionUrl = HttpUrl.parse(impressionUrl);
        if (null == wpImpressionUrl) {
            logBadUrl(impressionUrl, sponsor);
            return null;
        }

        impressionTrackers.add(wpImpressionUrl);

        HttpUrl wpClickUrl = HttpUrl.parse(clickUrl);
        if (null == wpClickUrl) {
            logBadUrl(clickUrl, sponsor);
            return null;
        }

        clickTrackers.add(wpClickUrl);

        // Null entries in the third-party arrays are skipped, but one unparsable entry returns
        // null for the whole ad, discarding every URL already collected.
        if (null != impressionUrlJSON) {
            for (int i = 0; i < impressionUrlJSON.length(); i++) {
                String impressionTracker = JsonUtils.getStringOrDefault(impressionUrlJSON, i, null);
                if (null != impressionTracker) {
                    HttpUrl impressionHttpUrl = HttpUrl.parse(impressionTracker);
                    if (null == impressionHttpUrl) {
                        logBadUrl(impressionTracker, sponsor);
                        return null;
                    }

                    impressionTrackers.add(impressionHttpUrl);
                }
            }
        }

        if (null != clickUrlJSON) {
            for (int i = 0; i < clickUrlJSON.length(); i++) {
                String clickTracker = JsonUtils.getStringOrDefault(clickUrlJSON, i, null);
                if (null != clickTracker) {
                    HttpUrl clickHttpUrl = HttpUrl.parse(clickTracker);
                    if (null == clickHttpUrl) {
                        logBadUrl(clickTracker, sponsor);
                        return null;
                    }

                    clickTrackers.add(clickHttpUrl);
                }
            }
        }

        // Reached only when every URL parsed, so each set holds at least its primary URL.
        AdTracker adTracker = adFactory.createAd(impressionTrackers, clickTrackers);
        return new PromotedStory(story, sponsor, contest, adTracker);
    }

    /**
     * The message is built by string concatenation, so a missing sponsor prints as "null".
     */
    private void logBadUrl(String url, String sponsor)
    {
        Logger.error(TAG,
                "parseJson",
                LogCategory.OTHER,
                "Failed to parse Adzerk url (bad_adzerk_url): " + url + ", sponsor : " + sponsor,
                true);
    }
}
