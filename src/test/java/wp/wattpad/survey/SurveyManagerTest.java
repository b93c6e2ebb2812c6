/*
 * Tests SurveyManager, taken from the app component after logging in as reader1, against webApi.
 * The manager loads surveys, finds them by location and story, and records a survey as shown.
 * getSurveyForLocation returns a Maybe, read through await, which pumps the main looper until a
 * value or an empty completion arrives. The second test points the API address at a closed port
 * for one load, then restores it with useWebApi in a finally block, so a failed assertion there
 * does not leave later requests offline.
 */
package wp.wattpad.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Maybe;
import io.reactivex.observers.TestObserver;
import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.survey.model.Survey;
import wp.wattpad.survey.model.SurveyLocation;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;

/**
 * The surveys of the user's language come from the server; a survey is offered once for
 * a story, also after the surveys are loaded again; a load that fails keeps the surveys as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyManagerTest extends WebApiTest {
    @Test
    public void endOfStorySurveyIsShownOncePerStory() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        SurveyManager manager = AppState.getAppComponent().surveyManager();
        // blockingAwait blocks until the load completes and rethrows its error if it fails.
        manager.loadSurveys().blockingAwait();
        Story story = new Story();
        story.setId("1001");

        // story-end-1 is the END_OF_STORY survey offered for story 1001 before any survey is
        // shown.
        Survey survey = await(manager.getSurveyForLocation(SurveyLocation.END_OF_STORY, story));
        assertEquals("story-end-1", survey.getId());
        // No END_OF_PART survey is offered, so the Maybe completes empty and await returns null.
        assertNull(await(manager.getSurveyForLocation(SurveyLocation.END_OF_PART)));
        // Records the survey as shown for story 1001; the reload below must not forget this.
        manager.markSurveyShown(survey, story).blockingAwait();

        manager.loadSurveys().blockingAwait();
        // After the reload, story 1001 still gets no END_OF_STORY survey.
        assertNull(await(manager.getSurveyForLocation(SurveyLocation.END_OF_STORY, story)));
        Story other = new Story();
        other.setId("1002");
        // Being shown is tracked per story, so story 1002 is still offered story-end-1.
        assertEquals("story-end-1", await(manager.getSurveyForLocation(SurveyLocation.END_OF_STORY, other)).getId());
    }

    @Test
    public void surveysThatCannotBeLoadedAgainStayAsLoaded() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        SurveyManager manager = AppState.getAppComponent().surveyManager();
        manager.loadSurveys().blockingAwait();
        // Offline: the web API's address is a closed port.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:1");
        try {
            // In RxJava 2, a Completable's blockingGet returns the error it ended with, or null on
            // success, so this asserts that the offline load failed.
            assertNotNull(manager.loadSurveys().blockingGet());
        } finally {
            useWebApi();
        }
        Story story = new Story();
        story.setId("1001");
        // The failed load left the surveys from the earlier successful load in place.
        assertEquals("story-end-1", await(manager.getSurveyForLocation(SurveyLocation.END_OF_STORY, story)).getId());
    }

    /** The survey the Maybe gives on the main thread, or null when it completes empty. */
    private static Survey await(Maybe<Survey> maybe) throws InterruptedException {
        TestObserver<Survey> observer = maybe.test();
        // Polls up to 500 rounds of 10 ms, stopping early on a value or on an empty completion.
        for (int i = 0; i < 500 && observer.valueCount() == 0 && observer.completions() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An error from the Maybe fails the test here instead of being read as null.
        observer.assertNoErrors();
        // A Maybe emits at most one value, so the first is the only one.
        return observer.valueCount() == 0 ? null : observer.values().get(0);
    }
}
