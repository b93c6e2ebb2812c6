/*
 * Exercises both halves of the programmatic ad path without any network. The request builder comes
 * from the module's provider methods, fed with the app component's dependencies, and turns a story
 * and a placement into the POST body. The response parser turns a decision JSON into an
 * AdResponse, or into null. The story is built from JSON with 25 tags and a single part, so both
 * the tag cap and the part id can be read back from the body.
 */
package wp.wattpad.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppComponent;
import wp.wattpad.AppState;
import wp.wattpad.ads.adzerk.properties.AdParser;
import wp.wattpad.ads.request.AdRequestBuilder;
import wp.wattpad.ads.request.AdRequestModule;
import wp.wattpad.ads.response.AdResponse;
import wp.wattpad.ads.response.AdResponseParser;
import wp.wattpad.ads.video.VideoAdManagerConfiguration;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.interstitial.ads.model.AdConfig;
import wp.wattpad.reader.interstitial.ads.model.DisplayAdConfig;
import wp.wattpad.reader.interstitial.ads.parser.DisplayAdConfigParser;
import wp.wattpad.reader.interstitial.ads.parser.NativeAdConfigParser;

/**
 * The reader's programmatic ad: the request body carries the story's targeting (at most
 * 20 tags, the "subscription" keyword only for a subscriber), and the ad decision is kept only
 * when it is a display or native ad with its Adzerk properties.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDecisionTest {

    @Test
    public void requestBodyCarriesTheStoryTargeting() throws Exception {
        AppComponent app = AppState.getAppComponent();
        // The video-config factory takes suppliers for its two dependencies, hence the method
        // references; provideVideoConfig on it yields the configuration the builder needs.
        AdRequestBuilder builder = new AdRequestModule().provideAdRequestBuilder(app.languageStore(),
                ProvideVideoConfigFactory.create(new AdsModule(), app::wpFeaturesManager, app::preferenceStore).provideVideoConfig(),
                app.subscriptionStatusHelper(), app.wpFeaturesManager(), app.clock());
        JSONArray tags = new JSONArray();
        // Twenty-five tags, five more than the body may carry, so the cap shows up as a length of
        // 20.
        for (int i = 0; i < 25; i++) {
            tags.put("tag" + i);
        }
        Story story = new Story(new JSONObject().put("id", "1001").put("title", "The Lighthouse Keeper")
                .put("user", new JSONObject().put("username", "marina")).put("tags", tags)
                .put("parts", new JSONArray().put(new JSONObject().put("id", "5001"))));

        // The template has one empty placement object; the builder fills that placement's
        // properties, which are read back below.
        JSONObject body = builder.constructPostRequestBody(story, NativeAdManager.Placement.FIRST_INTERSTITIAL,
                new JSONObject().put("placements", new JSONArray().put(new JSONObject())));
        JSONObject properties = body.getJSONArray("placements").getJSONObject(0).getJSONObject("properties");
        assertEquals("5001", properties.getString("partId"));
        assertEquals(20, properties.getJSONArray("storyTags").length());
        // Searching the serialized keywords array keeps the check independent of where the keyword
        // sits; at this point the user is not marked subscribed.
        assertFalse(body.getJSONArray("keywords").toString().contains("subscription"));

        // The flag is set on the shared component and the same builder is asked again, so the
        // builder reads the status when it builds, not when it was made.
        app.subscriptionStatusHelper().setSubscribed(true);
        body = builder.constructPostRequestBody(story, NativeAdManager.Placement.FIRST_INTERSTITIAL,
                new JSONObject().put("placements", new JSONArray().put(new JSONObject())));
        // Matching the quoted form catches the keyword itself, not a longer word that contains it.
        assertTrue(body.getJSONArray("keywords").toString().contains("\"subscription\""));
    }

    @Test
    public void decisionIsKeptOnlyForDisplayOrNativeAds() throws Exception {
        // The module assembles the parser from three sub-parsers: one for the ad server properties
        // and one each for display and native configs.
        AdResponseParser parser = new AdsModule().provideAdParser(new AdParser(), new DisplayAdConfigParser(), new NativeAdConfigParser());
        // A decision with campaign, flight and creative ids, both tracking addresses, and a
        // display ad from the dfp server with its three unit ids.
        JSONObject decision = new JSONObject().put("campaignId", "c1").put("flightId", "f1").put("creativeId", "r1")
                .put("impressionUrl", "https://adz.storyapp.example/i").put("clickUrl", "https://adz.storyapp.example/c")
                .put("type", "display_ad").put("ad", new JSONObject().put("server", "dfp")
                        .put("unit_id", new JSONObject().put("box", "b").put("banner", "n").put("leaderboard", "l")));

        AdResponse response = parser.parse(decision);
        assertTrue(response.getAdContent() instanceof DisplayAdConfig);
        // The server string dfp comes back as the DFP enum value through getSlotId.
        assertEquals(AdConfig.AdServer.DFP, response.getAdContent().getSlotId());
        assertEquals("f1", response.getAdzerkProperties().getFlightId());

        // put changes the same decision in place and returns it, so these two parses differ from
        // the first one only by type, and both come back null.
        assertNull(parser.parse(decision.put("type", "video_ad")));
        assertNull(parser.parse(decision.put("type", "native_ad")));
    }
}
