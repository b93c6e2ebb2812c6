/*
 * Drives the onboarding activities under Robolectric. The browse screen loads its carousel from
 * the web API, continue starts the user info screen, and that screen sends the gender and date
 * picked when done is pressed. The second test opens the info screen directly and makes the API
 * unreachable before done. It then expects home anyway, with the server user unchanged. waitFor
 * joins the steps by idling the main looper until a condition holds or 30 seconds pass.
 */
package wp.wattpad.onboarding.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.authenticate.enums.AuthenticationPlatform;
import wp.wattpad.discover.home.ui.activities.DiscoverActivity;
import wp.wattpad.onboarding.model.OnBoardingSession;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wpbeta.R;

/**
 * Onboarding through its screens: the offered stories are shown, then the gender and birthday given
 * are kept on the server and onboarding ends on home.
 */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingScreensTest extends WebApiTest {
    @Test
    public void browseThenUserInfoEndsOnHome() {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("newcomer3", "third-pass"));
        Intent browseIntent = OnBoardingBrowseStoriesActivity.newIntent(AppState.getContext(), new OnBoardingSession(AuthenticationPlatform.WATTPAD));
        OnBoardingBrowseStoriesActivity browse = Robolectric.buildActivity(OnBoardingBrowseStoriesActivity.class, browseIntent).setup().get();
        RecyclerView carousel = browse.findViewById(R.id.onboarding_stories_carousel);
        // The adapter is set only once the stories load, so both the null check and the count of
        // three are polled together.
        waitFor(() -> carousel.getAdapter() != null && carousel.getAdapter().getItemCount() == 3);

        browse.findViewById(R.id.onboarding_continue).performClick();
        // getNextStartedActivity pops the intent Robolectric recorded. It is null if continue
        // started nothing, which would end in a NullPointerException on the next line.
        Intent next = shadowOf(browse).getNextStartedActivity();
        assertEquals(OnBoardingUserInfoActivity.class.getName(), next.getComponent().getClassName());

        // The info screen is built from that captured intent, so whatever the browse screen put in
        // it reaches this activity.
        OnBoardingUserInfoActivity info = Robolectric.buildActivity(OnBoardingUserInfoActivity.class, next).setup().get();
        info.findViewById(R.id.onboarding_gender_female).performClick();
        info.findViewById(R.id.onboarding_birthday).performClick();
        // The birthday tap opens a MaterialDialog whose custom view is a DatePicker;
        // getLatestDialog returns the last dialog shown.
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.getCustomView()).updateDate(2002, Calendar.JUNE, 7);
        // The positive button commits the date. Calendar months are zero-based, so JUNE becomes 06
        // in the string the server keeps, which is written month first.
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        info.findViewById(R.id.onboarding_done).performClick();
        // Done sends the info and then finishes the activity; polling isFinishing waits for the
        // finish.
        waitFor(info::isFinishing);

        JSONObject user = (JSONObject) AppState.getAppComponent().connectionUtils().request(UrlManager.getUserByNameUrl("newcomer3"),
                Collections.emptyList(), HttpMethod.GET, ResponseType.JSON_OBJECT);
        assertEquals("F", user.optString("genderCode"));
        // The screen formats the birthday month-day-year, unlike the year-first string
        // OnBoardingTest hands straight to syncProfileDetails.
        assertEquals("06-07-2002", user.optString("birthdate"));
        // Home is the activity started when onboarding ends.
        assertEquals(DiscoverActivity.class.getName(), shadowOf((Activity) info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userInfoThatCannotBeSentStillEndsOnHome() {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("newcomer3", "third-pass"));
        // This intent carries no session, unlike the one the browse screen builds, and the screen
        // must still start and finish.
        OnBoardingUserInfoActivity info = Robolectric.buildActivity(OnBoardingUserInfoActivity.class,
                new Intent(AppState.getContext(), OnBoardingUserInfoActivity.class)).setup().get();
        info.findViewById(R.id.onboarding_gender_male).performClick();
        info.findViewById(R.id.onboarding_birthday).performClick();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.getCustomView()).updateDate(2003, Calendar.MAY, 9);
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        // Offline: the web API's address is a closed port.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:1");
        // useWebApi runs in finally so the address is restored even if waitFor times out. It has
        // to run before the checks below, which read from the server.
        try {
            info.findViewById(R.id.onboarding_done).performClick();
            waitFor(info::isFinishing);
        } finally {
            useWebApi();
        }

        assertEquals(DiscoverActivity.class.getName(), shadowOf((Activity) info).getNextStartedActivity().getComponent().getClassName());
        JSONObject user = (JSONObject) AppState.getAppComponent().connectionUtils().request(UrlManager.getUserByNameUrl("newcomer3"),
                Collections.emptyList(), HttpMethod.GET, ResponseType.JSON_OBJECT);
        // Not equal rather than a fixed value: the account's earlier gender and birthdate are not
        // pinned here, only that the offline choices never arrived.
        assertNotEquals("M", user.optString("genderCode"));
        assertNotEquals("05-09-2003", user.optString("birthdate"));
    }

    /**
     * Checks the condition first, then idles the main looper and sleeps 20 ms per round. It fails
     * with "timed out" after 30 seconds of wall time, and turns an interrupt into an
     * AssertionError so callers need no throws clause.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
