/*
 * Drives the sponsored story preface through the app's own manager. Each test first logs in with a
 * password against the local web API and switches on direct and third-party native ads. Every
 * listener callback goes into one list, so a test can tell a failure reason, a loaded preface and
 * no callback at all apart. The about-ads test walks the settings screens in Robolectric, reading
 * each next started intent rather than launching activities.
 */
package wp.wattpad.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppComponent;
import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.promoted.StoryPrefaceManager;
import wp.wattpad.report.HelpCenterActivity;
import wp.wattpad.ui.activities.settings.AboutPreferencesActivity;
import wp.wattpad.util.WpFeaturesManager;

/**
 * A sponsored story preface is asked of the ad network stand-in, which serves no ad, so
 * the preface is skipped; an ad-free user is not asked at all. The about-ads screen, opened from
 * the settings' About screen, answers its questions and leads to the help center.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryPrefaceAdTest extends WebApiTest {
    /**
     * Holds failure reasons and loaded prefaces in call order; an empty list means the manager
     * finished without calling the listener.
     */
    private final List<Object> results = new ArrayList<>();
    private final NativeAdManager.AdListener<StoryPrefaceManager.StoryPreface> listener =
            new NativeAdManager.AdListener<StoryPrefaceManager.StoryPreface>() {
                @Override
                public void onAdFailed(NativeAdManager.AdFailureReason reason) {
                    results.add(reason);
                }

                @Override
                public void onAdLoaded(StoryPrefaceManager.StoryPreface preface) {
                    results.add(preface);
                }
            };
    /**
     * Set before each test, since every test gets an application and component of its own.
     */
    private AppComponent component;

    @Before
    public void logInWithAdsOn() {
        component = AppState.getAppComponent();
        // Fails the test at once if the account is refused, rather than later with a confusing ad
        // result.
        assertTrue(component.authenticationManager().loginWithPassword("reader1", "secret-pass"));
        // Both ad features are forced on, so that only the served answer or the ad-free status
        // decides the outcome.
        component.wpFeaturesManager().setFeatureEnabled(WpFeaturesManager.Feature.ADZERK_DIRECT_ENABLED, true);
        component.wpFeaturesManager().setFeatureEnabled(WpFeaturesManager.Feature.THIRD_PARTY_NATIVE_ADS_ENABLED, true);
    }

    @Test
    public void noAdServedSkipsThePreface() {
        StoryPrefaceManager ads = component.purchaseManager();
        // The fetch completes asynchronously; isChecked turning true shows that the answer for
        // story 1001 has been handled.
        ads.fetchSponsoredStoryPreface("1001", NativeAdManager.Placement.PREFACE, listener);
        long end = System.currentTimeMillis() + 30_000;
        // Each pass runs the main looper's pending tasks, where the result is delivered; the
        // 30-second limit fails the test instead of looping forever.
        while (!ads.isChecked("1001")) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An empty answer leaves no cached preface and calls neither listener method.
        assertNull(ads.getCachedPreface("1001"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void adFreeUserGetsNoPreface() {
        // A subscriber is ad-free; startup's feature fetch may still rewrite the AD_FREE flag.
        component.subscriptionStatusHelper().setSubscribed(true);
        StoryPrefaceManager ads = component.purchaseManager();
        // Here the listener is called before the fetch returns, with the ad-free reason, and the
        // story is never marked as checked.
        ads.fetchSponsoredStoryPreface("1001", NativeAdManager.Placement.PREFACE, listener);
        assertEquals(NativeAdManager.AdFailureReason.AD_FREE_EXPERIENCE, results.get(0));
        assertTrue(!ads.isChecked("1001"));
    }

    @Test
    public void aboutAdsScreenShowsAnswersAndOpensHelpCenter() {
        // Settings, About: the screen about ads.
        AboutPreferencesActivity settings = Robolectric.buildActivity(AboutPreferencesActivity.class).setup().get();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("about_ads").performClick();
        // Robolectric records the intent instead of starting the activity, so the test builds the
        // next screen from that intent itself.
        Intent aboutAds = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutWattpadAdsActivity.class.getName(), aboutAds.getComponent().getClassName());
        AboutWattpadAdsActivity activity = Robolectric.buildActivity(AboutWattpadAdsActivity.class, aboutAds).setup().get();
        // Each child of the list is one question row whose answer starts hidden; tapping the row
        // shows it.
        ViewGroup questions = activity.findViewById(wp.wpbeta.R.id.question_answer_list);
        View answer = questions.getChildAt(0).findViewById(wp.wpbeta.R.id.answer);
        assertEquals(View.GONE, answer.getVisibility());
        questions.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        // The help link is checked the same way, by the class named in the next intent the
        // activity recorded.
        activity.findViewById(wp.wpbeta.R.id.open_help_center).performClick();
        assertEquals(HelpCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
