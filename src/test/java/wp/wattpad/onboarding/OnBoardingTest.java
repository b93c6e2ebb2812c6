/*
 * Logs in as newcomer3 and collects the stories the onboarding fetch hands to its listener. It
 * starts onboarding with the first two and polls until both are in the local library and in the
 * server's library list. Last, it syncs gender and birthdate, then reads the user back from the
 * server and from the logged-in user. await joins these asynchronous steps by running the main
 * looper between checks.
 */
package wp.wattpad.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.authenticate.enums.AuthenticationPlatform;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.Gender;
import wp.wattpad.onboarding.model.OnBoardingSession;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.stories.manager.LibraryManager;

/**
 * The stories chosen in onboarding join the library, here and on the server, and the user
 * info given is kept on the server and on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest extends WebApiTest {
    @Test
    public void choicesJoinTheLibraryAndTheProfileIsSent() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("newcomer3", "third-pass"));
        List<Story> offered = new ArrayList<>();
        OnBoardingUtils.fetchOnboardingStories(new OnBoardingUtils.OnboardingStoriesListener() {
            @Override
            public void onStoriesLoaded(String forUserId, List<Story> stories, String nextPageUrl) {
                // The list is filled from the callback and polled by await below, since the fetch
                // is not expected to finish before fetchOnboardingStories returns.
                offered.addAll(stories);
            }

            @Override
            public void onError(String forUserId) {
            }
        });
        await(() -> !offered.isEmpty());
        // The library check below looks for ids 1001 and 1002, so those must be the first two of
        // the three offered.
        assertEquals(3, offered.size());

        OnBoardingSession session = new OnBoardingSession(AuthenticationPlatform.WATTPAD);
        session.getSelectedStories().addAll(offered.subList(0, 2));
        OnBoardingUtils.startOnboarding(session);
        LibraryManager library = AppState.getAppComponent().libraryManager();
        // The local LibraryManager and the server's /library answer must agree; a server list of
        // length 2 shows that no other story was added.
        await(() -> library.isStoryInLibrary("1001") && library.isStoryInLibrary("1002")
                && request("/library").optJSONArray("stories").length() == 2);

        // The reads that follow do no polling, so this test needs the sync to have reached both
        // the server and the stored user by the time it returns.
        OnBoardingUtils.syncProfileDetails(Gender.MALE, "2001-04-05");
        JSONObject user = request("");
        assertEquals("M", user.getString("genderCode"));
        assertEquals("2001-04-05", user.getString("birthdate"));
        assertEquals(Gender.MALE, AccountManager.getLoggedInUser().getGender());
        assertEquals("2001-04-05", AccountManager.getLoggedInUser().getBirthdate());
    }

    /**
     * Appends path to the user's URL: an empty path fetches the user itself, and "/library"
     * fetches the user's library.
     */
    private static JSONObject request(String path) {
        return (JSONObject) AppState.getAppComponent().connectionUtils().request(UrlManager.getUserByNameUrl("newcomer3") + path,
                Collections.emptyList(), HttpMethod.GET, ResponseType.JSON_OBJECT);
    }

    /**
     * Polls up to 500 times with a 10 ms sleep, roughly five seconds plus check time, idling the
     * main looper each round so posted callbacks run. The closing assert fails the test if done
     * never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
