package wp.wattpad.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import wp.wattpad.AppComponent;
import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.ads.video.vast.InlineCreative;
import wp.wattpad.ads.video.vast.InlineVastParser;
import wp.wattpad.ads.video.vast.VastConverter;
import wp.wattpad.ads.video.vast.VastResolver;
import wp.wattpad.ads.video.vast.WrapperVastParser;
import wp.wattpad.promoted.ReaderLoadingAdManager;
import wp.wattpad.util.XmlParser;

/**
 * The ad kinds with a path of their own: a video ad's tag is resolved at the video ad
 * stand-in through its wrapper to the inline creative (a tag without an ad, or a wrapper loop,
 * is skipped); the reader's loading-screen ad is skipped when no promoted content is served, and
 * not asked for an ad-free user.
 */
@RunWith(RobolectricTestRunner.class)
public class AdKindsTest extends WebApiTest {

    @Test
    public void videoAdTagIsResolvedThroughItsWrapper() {
        XmlParser xml = new XmlParser();
        VastResolver resolver = new VastResolver(AppState.getAppComponent().connectionUtils(),
                new VastConverter(new InlineVastParser(xml), new WrapperVastParser(xml), xml));

        InlineCreative ad = resolver.resolve(HttpUrl.get("https://adz.storyapp.example/vast/wrapper-1"));
        assertEquals("Spring reads", ad.title);
        assertEquals("https://www.storyapp.example/spring", ad.clickThroughUrl);
        assertEquals(15_000L, ad.duration);
        // The wrapper's tracking rides along with the inline creative's.
        assertEquals(2, ad.clickTrackingUrls.size());
        assertTrue(ad.muteTrackingUrls.contains("https://adz.storyapp.example/track/wrapper-mute"));

        assertNull(resolver.resolve(HttpUrl.get("https://adz.storyapp.example/vast/no-ad")));
        assertNull(resolver.resolve(HttpUrl.get("https://adz.storyapp.example/vast/loop-1")));
    }

    @Test
    public void loadingScreenAdIsSkippedWithoutPromotedContent() {
        AppComponent app = AppState.getAppComponent();
        List<NativeAdManager.AdFailureReason> reasons = new ArrayList<>();
        NativeAdManager.AdListener<ReaderLoadingAdManager.ReaderLoadingAd> listener =
                new NativeAdManager.AdListener<ReaderLoadingAdManager.ReaderLoadingAd>() {
                    @Override
                    public void onAdFailed(NativeAdManager.AdFailureReason reason) {
                        reasons.add(reason);
                    }

                    @Override
                    public void onAdLoaded(ReaderLoadingAdManager.ReaderLoadingAd ad) {
                        throw new AssertionError("no loading ad is served");
                    }
                };
        app.readerLoadingAdManager().fetchReaderLoadingAd("1001", null, listener);
        // A subscriber is ad-free; startup's feature fetch may still rewrite the AD_FREE flag.
        app.subscriptionStatusHelper().setSubscribed(true);
        app.readerLoadingAdManager().fetchReaderLoadingAd("1001", null, listener);
        assertEquals(NativeAdManager.AdFailureReason.NO_PROMOTED_CONTENT, reasons.get(0));
        assertEquals(NativeAdManager.AdFailureReason.AD_FREE_EXPERIENCE, reasons.get(1));
    }
}
