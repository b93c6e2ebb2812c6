/*
 * Before each test reader1 logs in with story 1001 in the library, two ad features are turned on,
 * and the test server runs a preface campaign for 1001 from sponsor "harbourbooks". Each test
 * opens the story in one reading mode, goes back past its start with goBackPastTheStart, and
 * checks the result with assertPrefaceShownAndClicked. The checks read the sponsor and story
 * texts, wait for the impression and click hits the server logged, and confirm that a tap on the
 * preface hides it. The stores are cleared before and after each test.
 */
package wp.wattpad.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wp.wattpad.reader.ReaderActivityTest.open;
import static wp.wattpad.reader.ReaderActivityTest.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import wp.wattpad.AppComponent;
import wp.wattpad.AppState;
import wp.wattpad.TestAppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.reader.readingmodes.common.ReaderFragment;
import wp.wattpad.reader.readingmodes.common.ReadingMode;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

/**
 * Going back past a story's start asks the ad network for the story's sponsored preface; the
 * preface page is filled with the sponsor, slides in over the text and counts its impression, and
 * a tap on the sponsor opens their profile and counts the click.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderPrefaceTest extends WebApiTest {

    @Before
    public void logInWithAPrefaceCampaign() throws Exception {
        new ReaderActivityTest().forgetStores();
        AppComponent component = AppState.getAppComponent();
        assertTrue(component.authenticationManager().loginWithPassword("reader1", "secret-pass"));
        TestAppState.awaitSyncs();
        component.connectionUtils().executeRequest(UrlManager.getUserLibraryStoriesUrl("reader1", "1001"),
                Collections.emptyList(), HttpMethod.POST, ResponseType.JSON_OBJECT);
        component.wpFeaturesManager().setFeatureEnabled(WpFeaturesManager.Feature.ADZERK_DIRECT_ENABLED, true);
        component.wpFeaturesManager().setFeatureEnabled(WpFeaturesManager.Feature.THIRD_PARTY_NATIVE_ADS_ENABLED, true);
        // The sponsor name and message given here are the strings assertPrefaceShownAndClicked
        // expects on screen.
        webApi.runPrefaceCampaign("1001", "harbourbooks", "Tales from the coast");
    }

    @After
    public void forgetStores() throws Exception {
        new ReaderActivityTest().forgetStores();
    }

    /**
     * A view of another type with this id makes the cast throw ClassCastException, and a missing
     * one makes the call throw NullPointerException.
     */
    private static String text(ReaderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void goBackPastTheStart(ReaderActivity activity) throws Exception {
        // The fragment is looked up once, before the loop, and its class decides how each step
        // goes back.
        ReaderFragment fragment = (ReaderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.reader_mode_container);
        // Moving to part 0 first puts the reader at the story's start, so the steps back in the
        // loop lead past it.
        activity.goToPart(activity.getStory().getParts().get(0));
        waitFor(() -> {
            if (activity.findViewById(R.id.preface_interstitial).getVisibility() == View.VISIBLE) {
                return true;
            }
            // In page mode each pass calls prepareLayout. In any other mode each pass calls
            // showPreviousPage, until the preface view is visible.
            if (fragment instanceof wp.wattpad.reader.readingmodes.paging.PageModeReaderFragment) {
                fragment.prepareLayout();
            } else {
                fragment.showPreviousPage();
            }
            return false;
        });
    }

    private static void assertPrefaceShownAndClicked(ReaderActivity activity) throws Exception {
        // The first two texts come from the campaign set up in the @Before; the third is the title
        // of story 1001.
        assertEquals("harbourbooks", text(activity, R.id.preface_sponsor_name));
        assertEquals("Tales from the coast", text(activity, R.id.preface_sponsor_message));
        assertEquals("The Lighthouse Keeper", text(activity, R.id.preface_story_name));
        // Each hit reads as a kind and a story id, and the impression is checked before the
        // sponsor is tapped.
        waitFor(() -> webApi.prefaceTrackingHits().contains("impression:1001"));

        activity.findViewById(R.id.preface_sponsor).performClick();
        // The sponsor tap starts ProfileActivity with the sponsor's username as an extra.
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("harbourbooks", profile.getStringExtra("INTENT_PROFILE_USERNAME"));
        waitFor(() -> webApi.prefaceTrackingHits().contains("click:1001"));

        // A tap beside the sponsor puts the preface away.
        activity.findViewById(R.id.preface_interstitial).performClick();
        // This is checked straight after the click, with no idling, so the tap hides the preface
        // synchronously.
        assertEquals(View.GONE, activity.findViewById(R.id.preface_interstitial).getVisibility());
    }

    /**
     * This test runs on a screen 720dp high, set by the qualifier.
     */
    @Test
    @Config(qualifiers = "h720dp")
    public void pagingBackFromTheFirstPageShowsTheSponsoredPreface() throws Exception {
        AppState.getAppComponent().readerPreferences().setReadingMode(ReadingMode.PAGING);
        ReaderActivity activity = open("1001", null, null);
        // Page mode counts as ready once the shown page has some text.
        waitFor(() -> ReaderPageModeTest.shownPage(activity).length() > 0);
        goBackPastTheStart(activity);
        assertPrefaceShownAndClicked(activity);
    }

    @Test
    public void scrollingUpFromTheTopShowsTheSponsoredPreface() throws Exception {
        AppState.getAppComponent().readerPreferences().setReadingMode(ReadingMode.SCROLLING);
        ReaderActivity activity = open("1001", null, null);
        // Scrolling mode counts as ready once the list container exists.
        waitFor(() -> activity.findViewById(R.id.reader_list_container) != null);
        goBackPastTheStart(activity);
        assertPrefaceShownAndClicked(activity);
    }
}
