/*
 * Builds an ImaAdsController around Robolectric views, a player listener that records outcomes,
 * and a tracker whose track method records addresses instead of sending them. It then feeds the
 * controller a VAST document or progress values directly. The tracker is given RxJava's trampoline
 * scheduler, so any work it schedules runs on the calling thread.
 */
package wp.wattpad.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import wp.wattpad.AppState;
import wp.wattpad.ads.video.ImaAdsController;
import wp.wattpad.ads.video.VideoAdView;
import wp.wattpad.ads.video.VideoPlayerControllerListener;
import wp.wattpad.ads.video.custom.NativeCustomVideoTracker;
import wp.wattpad.ads.video.custom.NativeCustomVideoTrackingUrls;

/**
 * A video ad: with the ad network's stand-in serving no ad, the request ends in a failure
 * told to the player's listener (the ad is skipped); the five-second view is tracked once, when
 * playback first passes five seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {

    private final List<String> tracked = new ArrayList<>();
    private final List<String> outcomes = new ArrayList<>();

    private ImaAdsController controller() {
        Context context = RuntimeEnvironment.getApplication();
        NativeCustomVideoTracker tracker = new NativeCustomVideoTracker(AppState.getAppComponent().connectionUtils(), Schedulers.trampoline()) {
            @Override
            public void track(String url) {
                tracked.add(url);
            }
        };
        // Only the start address, one impression address and the five-second address are set; the
        // four nulls leave the other tracking kinds without an address.
        NativeCustomVideoTrackingUrls urls = new NativeCustomVideoTrackingUrls("https://adz.storyapp.example/start",
                Collections.singletonList("https://adz.storyapp.example/imp"), null, null, null, null, "https://adz.storyapp.example/5s");
        return new ImaAdsController(context, new VideoAdView(context), new FrameLayout(context), tracker, urls,
                new VideoPlayerControllerListener() {
                    @Override
                    public void onAdStarted() {
                        outcomes.add("started");
                    }

                    @Override
                    public void onAdFailed() {
                        outcomes.add("failed");
                    }
                });
    }

    @Test
    public void adIsSkippedWhenTheNetworkServesNone() {
        // An empty VAST 3.0 element holds no ad, and the failure reaches onAdFailed before
        // requestAds returns.
        controller().requestAds("<VAST version=\"3.0\"/>");
        assertEquals(Collections.singletonList("failed"), outcomes);
    }

    @Test
    public void fiveSecondViewIsTrackedOnce() {
        ImaAdsController controller = controller();
        // 4900 is still below the five-second mark, so nothing is tracked yet.
        controller.onProgress(4900);
        assertEquals(0, tracked.size());
        // 5100 crosses the mark and tracks the address; 9000 is also past it but adds nothing, so
        // tracking fires only on the first crossing.
        controller.onProgress(5100);
        controller.onProgress(9000);
        assertEquals(Collections.singletonList("https://adz.storyapp.example/5s"), tracked);
    }
}
