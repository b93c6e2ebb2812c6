/*
 * Parses video interstitial JSON through InterstitialManager.parseInterstitial with no story and
 * checks which inputs yield an object. A mobile interstitial that carries the shared AD properties
 * is read into its fields. A direct_sold_video_v2 missing either its vast_url or those properties
 * parses to null. The class needs no web API, so it does not extend WebApiTest.
 */
package wp.wattpad.reader.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.reader.interstitial.video.models.MobileVideoAdInterstitial;
import wp.wattpad.reader.interstitial.video.models.VideoAd;

/**
 * A video ad after a part: the interstitial is read by the video parsers only when both
 * its ad and its ad server properties are there.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdInterstitialTest {

    /**
     * This fragment is spliced into the JSON objects below; its flightId f1 is what getAdUnitId
     * returns for the mobile ad.
     */
    private static final String AD = "\"campaignId\":\"c1\",\"flightId\":\"f1\",\"creativeId\":\"cr1\","
            + "\"impressionUrl\":\"https://adz.storyapp.example/i\",\"clickUrl\":\"https://adz.storyapp.example/c\"";

    @Test
    public void mobileVideoAdIsRead() throws Exception {
        MobileVideoAdInterstitial interstitial = (MobileVideoAdInterstitial) InterstitialManager.parseInterstitial(new JSONObject(
                "{\"type\":\"mobile_interstitial\",\"impressionId\":\"imp1\",\"video\":{\"unit_id\":{\"interstitial\":\"u1\"}}," + AD + "}"), null);
        // The unit id comes from video.unit_id.interstitial, and the impression id comes from the
        // top-level impressionId.
        assertEquals(VideoAd.Type.MOBILE, interstitial.getVideoAdType());
        assertEquals("u1", interstitial.getVideoAd().getUnitId());
        assertEquals("imp1", interstitial.getImpressionId());
        assertEquals("f1", interstitial.getAdUnitId());
    }

    @Test
    public void videoAdWithoutItsAdOrItsPropertiesIsNotRead() throws Exception {
        // This case has the properties but an empty video object, so there is no VAST URL.
        assertNull(InterstitialManager.parseInterstitial(new JSONObject("{\"type\":\"direct_sold_video_v2\",\"video\":{}," + AD + "}"), null));
        // This case has a VAST URL but none of the AD properties.
        assertNull(InterstitialManager.parseInterstitial(new JSONObject("{\"type\":\"direct_sold_video_v2\",\"video\":{\"vast_url\":\"https://adz.storyapp.example/v\"}}"), null));
    }
}
