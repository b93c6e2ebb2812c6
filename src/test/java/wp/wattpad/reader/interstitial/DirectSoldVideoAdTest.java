/*
 * Builds a direct-sold video interstitial from JSON, registers it for part 10011 of story 1001 and
 * asks InterstitialManager to load its video. It then checks one of two outcomes. The helper
 * fetched sets the ids, parses the JSON, puts the result into the manager's interstitials map and
 * starts the load. The two tests differ only in the tag at the end of the VAST URL and in what
 * they await.
 */
package wp.wattpad.reader.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.ads.video.custom.NativeCustomVideoActivity;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.interstitial.video.models.CustomVideoAdInterstitial;
import wp.wattpad.reader.interstitial.views.BaseInterstitialView;

/**
 * A direct-sold video ad after a part: its VAST tag is resolved through the ad network's
 * stand-in and the ad plays when the interstitial is shown; a tag with no ad drops the
 * interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectSoldVideoAdTest extends WebApiTest {

    /**
     * The test instance's fields are reused by fetched; they are given ids each time it runs.
     */
    private final Story story = new Story();
    private final Part part = new Part();

    private CustomVideoAdInterstitial fetched(String tag) throws Exception {
        story.setId("1001");
        part.setId("10011");
        // parseInterstitial picks the class from the type field, and the cast expects
        // direct_sold_video_v2 to give a CustomVideoAdInterstitial.
        CustomVideoAdInterstitial interstitial = (CustomVideoAdInterstitial) InterstitialManager.parseInterstitial(new JSONObject(
                "{\"type\":\"direct_sold_video_v2\",\"video\":{\"vast_url\":\"https://adz.storyapp.example/vast/" + tag + "\"},"
                        + "\"campaignId\":\"c1\",\"flightId\":\"f1\",\"creativeId\":\"cr1\","
                        + "\"impressionUrl\":\"https://adz.storyapp.example/i\",\"clickUrl\":\"https://adz.storyapp.example/c\"}"), story);
        // The interstitial is registered under the part id before loading, so the no-ad test's
        // wait for its removal cannot pass without a removal.
        InterstitialManager.getInstance().interstitials.put(part.getId(), interstitial);
        InterstitialManager.getInstance().loadVideoAd(part, story, interstitial);
        return interstitial;
    }

    /**
     * Polls up to 600 times at 50 ms, idling the main looper between checks, then asserts the
     * condition.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void resolvedAdPlaysWhenTheInterstitialIsShown() throws Exception {
        CustomVideoAdInterstitial interstitial = fetched("wrapper-1");
        // Readiness is checked by the story id, 1001.
        waitFor(() -> AppState.getAppComponent().videoAdManager().isVideoReady("1001"));

        Application app = RuntimeEnvironment.getApplication();
        // Binding a new, unattached view to the ready interstitial is enough to start the video
        // activity.
        new BaseInterstitialView(app, null).bind(interstitial);
        // The activity is started from the application, so the intent is read from the
        // application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NativeCustomVideoActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void tagWithNoAdDropsTheInterstitial() throws Exception {
        fetched("no-ad");
        // This passes only once loading the no-ad tag has removed the entry that fetched added.
        waitFor(() -> !InterstitialManager.getInstance().interstitials.containsKey("10011"));
    }
}
