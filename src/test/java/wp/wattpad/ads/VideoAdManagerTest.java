/*
 * Drives the app component's VideoAdManager with a hand-made VideoAdLoader that answers
 * synchronously, so each load or show delivers its callbacks before the call returns and every
 * step can be asserted in order. Callbacks from the manager's event listener and from the show
 * state listener go into one list, which shows how the manager interleaves them. Readiness is read
 * back through isVideoReady. The hold-off and the switch are read through a fresh
 * VideoAdManagerConfiguration built on the same features and preferences.
 */
package wp.wattpad.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.ads.video.VideoAdEventListener;
import wp.wattpad.ads.video.VideoAdInfo;
import wp.wattpad.ads.video.VideoAdListener;
import wp.wattpad.ads.video.VideoAdLoader;
import wp.wattpad.ads.video.VideoAdManager;
import wp.wattpad.ads.video.VideoAdManagerConfiguration;
import wp.wattpad.ads.video.VideoAdStateListener;
import wp.wattpad.dev.DeveloperMonetizationSettingsActivity;

/**
 * The reader's video ad: a loaded ad is ready for its story only, and once shown and
 * closed no other ad is allowed for a while; a failed load leaves no ad ready; the developers'
 * switch turns video ads off.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdManagerTest {

    /**
     * Shared by the event listener and the state listener, so its order is the order in which the
     * callbacks arrived.
     */
    private final List<String> events = new ArrayList<>();

    /** The ad network's stand-in: loads with the given outcome; showing opens and closes the ad. */
    private VideoAdLoader loader(boolean fills) {
        // setVideoAd must be called before load or show, since both dereference videoAd; load
        // reports at once, and show opens and then closes the ad in one call.
        return new VideoAdLoader() {
            private VideoAdListener videoAd;
            private boolean ready;

            public String getName() { return "stand-in"; }
            public void load() {
                // ready follows the outcome, so after a failed load isReady stays false.
                ready = fills;
                // The error code 3 is only echoed back into the events as "failed 3".
                if (fills) { videoAd.onAdLoaded(); } else { videoAd.onAdFailedToLoad(3); }
            }
            public boolean isReady() { return ready; }
            // Never reports loading, so the manager sees each load as finished as soon as load
            // returns.
            public boolean isLoading() { return false; }
            public VideoAdListener getVideoAd() { return videoAd; }
            public void setVideoAd(VideoAdListener videoAd) { this.videoAd = videoAd; }
            public void show() { videoAd.onAdOpened(); videoAd.onAdClosed(); }
        };
    }

    private final VideoAdEventListener listener = new VideoAdEventListener() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdFailedToLoad(int errorCode) { events.add("failed " + errorCode); }
        public void onAdOpened() { events.add("opened"); }
        public void onAdClosed() { events.add("closed"); }
    };

    @Test
    public void shownAdHoldsOffTheNextOne() {
        VideoAdManager manager = AppState.getAppComponent().videoAdManager();
        // The info ties the ad to story 1001; the unit name does not matter to these checks.
        manager.loadAd(new VideoAdInfo("1001", "unit-1"), loader(true), listener);
        assertTrue(manager.isVideoReady("1001"));
        // The reader of another story gets no ad from this load.
        assertFalse(manager.isVideoReady("1002"));

        assertTrue(manager.showAd(new VideoAdStateListener() {
            public void onVideoAdOpened() { events.add("state opened"); }
            public void onVideoAdClosed() { events.add("state closed"); }
        }));
        // Within each pair, the manager's own opened or closed event comes before the state
        // listener's.
        assertEquals(List.of("loaded", "opened", "state opened", "closed", "state closed"), events);
        // Asked at the current time, right after the close, the configuration refuses sold video,
        // which shows the hold-off has begun.
        assertFalse(new VideoAdManagerConfiguration(AppState.getAppComponent().wpFeaturesManager(), AppState.getAppComponent().preferenceStore()).isSoldVideoAllowed(System.currentTimeMillis()));
    }

    @Test
    public void developerSwitchOffDropsTheReadyAdAndStopsVideoAds() {
        VideoAdManager manager = AppState.getAppComponent().videoAdManager();
        manager.loadAd(new VideoAdInfo("1001", "unit-1"), loader(true), listener);
        DeveloperMonetizationSettingsActivity screen = Robolectric.setupActivity(DeveloperMonetizationSettingsActivity.class);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) screen.getSupportFragmentManager().getFragments().get(0);
        // callChangeListener runs the preference's change listener with false without a click,
        // which is enough to trigger the switch-off.
        fragment.findPreference("dev_video_ads").callChangeListener(false);
        // The ad loaded before the switch no longer counts as ready.
        assertFalse(manager.isVideoReady("1001"));
        assertFalse(new VideoAdManagerConfiguration(AppState.getAppComponent().wpFeaturesManager(), AppState.getAppComponent().preferenceStore()).isVideoAdsEnabled());
    }

    @Test
    public void failedLoadLeavesNoAdAndAllowsAnother() {
        VideoAdManager manager = AppState.getAppComponent().videoAdManager();
        // The failing loader goes first; a second load for the same story with a filling loader
        // then succeeds, so a failure does not block later loads.
        manager.loadAd(new VideoAdInfo("1001", "unit-1"), loader(false), listener);
        assertFalse(manager.isVideoReady("1001"));
        manager.loadAd(new VideoAdInfo("1001", "unit-2"), loader(true), listener);
        assertEquals(List.of("failed 3", "loaded"), events);
        assertTrue(manager.isVideoReady("1001"));
    }
}
