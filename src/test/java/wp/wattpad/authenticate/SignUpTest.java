/*
 * Drives the sign-up form of AuthenticationActivity under Robolectric. form opens the activity in
 * SIGN_UP mode and fills email, username and password without submitting. pickBirthday sets a date
 * through the date dialog, and each test then either submits and waits or reads the result at
 * once. Outcomes are read from the activity finishing, the snackbar, the birthday field and a
 * toast. Checks that run locally are asserted right after idling the looper, while checks that
 * need the server go through waitFor.
 */
package wp.wattpad.authenticate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.authenticate.enums.AuthenticationType;
import wp.wattpad.authenticate.ui.activities.AuthenticationActivity;
import wp.wattpad.onboarding.ui.activities.OnBoardingBrowseStoriesActivity;
import wp.wpbeta.R;

/**
 * Sign up with email, username, password and birthday through the authentication form; an
 * email already in use is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends WebApiTest {
    @Test
    public void signUpMakesTheAccountAndLogsIn() {
        AuthenticationActivity activity = form("newreader9@mail.example", "newreader9", "brand-new-pass");
        // Always picks March 15 of the given year, so only the year decides the age.
        pickBirthday(activity, 2000);
        // Calendar.MARCH is month index 2 but the field shows it as 03, giving "03-15-2000" for
        // March 15, 2000.
        assertEquals("03-15-2000", text(activity, R.id.authentication_view_dob));
        activity.findViewById(R.id.authentication_view_native_auth_button).performClick();
        waitFor(activity::isFinishing);
        assertTrue(AppState.getAppComponent().loginState().isLoggedIn());
        assertEquals("newreader9", AppState.getAppComponent().accountManager().getLoginUserName());
        // A new account opens onboarding rather than DiscoverActivity, which the log-in path
        // opens.
        assertEquals(OnBoardingBrowseStoriesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailInUseIsRefused() {
        // Username and password are unused, so the email clash is the only reason left for
        // refusal.
        AuthenticationActivity activity = form("reader1@mail.example", "otherreader7", "other-pass-7");
        pickBirthday(activity, 2000);
        activity.findViewById(R.id.authentication_view_native_auth_button).performClick();
        // Waiting on either outcome means a wrong success ends the wait at once and fails on the
        // snackbar lookup instead of running to the 30 s timeout.
        waitFor(() -> activity.isFinishing() || activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("That email address is already in use.", snackbar(activity));
        assertFalse(AppState.getAppComponent().loginState().isLoggedIn());
    }

    @Test
    public void underThirteenIsRefused() {
        AuthenticationActivity activity = form("young1@mail.example", "younguser1", "young-pass");
        // Ten years before the current year on March 15 is at most ten years old on any run date,
        // so the age check fails regardless of today's date.
        pickBirthday(activity, Calendar.getInstance().get(Calendar.YEAR) - 10);
        assertEquals(activity.getString(R.string.birthday_field_under_age_error), snackbar(activity));
        // The refused date is not kept; the field is left empty.
        assertEquals("", text(activity, R.id.authentication_view_dob));
        activity.findViewById(R.id.authentication_view_native_auth_button).performClick();
        // No wait is needed: the empty birthday is caught before any request, so idling the looper
        // already shows the message.
        assertEquals(activity.getString(R.string.birthday_field_empty), snackbar(activity));
        assertFalse(AppState.getAppComponent().loginState().isLoggedIn());
    }

    @Test
    public void invalidEmailIsMarkedWithTheServerReason() {
        // Only the email is filled, so a validation of that field is what gets checked.
        AuthenticationActivity activity = form("not-an-email", "", "");
        // Advances the main looper's clock by two seconds, so work posted with a delay up to that
        // time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View icon = activity.findViewById(R.id.authentication_view_email_state);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        // The error toast uses a custom view, and the message is read from its
        // text_field_error_text view.
        assertEquals("That is not a valid email address.",
                ((TextView) toast.getView().findViewById(R.id.text_field_error_text)).getText().toString());
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    private static AuthenticationActivity form(String email, String username, String password) {
        Intent intent = AuthenticationActivity.newIntent(AppState.getContext(), AuthenticationType.SIGN_UP, false);
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.authentication_view_email)).setText(email);
        ((TextView) activity.findViewById(R.id.authentication_view_username)).setText(username);
        ((TextView) activity.findViewById(R.id.authentication_view_password)).setText(password);
        return activity;
    }

    /**
     * Clicking the birthday field opens a MaterialDialog whose custom view is a DatePicker; the
     * positive button applies the date, and idling runs what the click posted.
     */
    private static void pickBirthday(AuthenticationActivity activity, int year) {
        activity.findViewById(R.id.authentication_view_dob).performClick();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.getCustomView()).updateDate(year, Calendar.MARCH, 15);
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(AuthenticationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles first so a snackbar posted by a just-finished click is shown before its text is read.
     */
    private static String snackbar(AuthenticationActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /**
     * Runs the main looper until the condition holds; requests run on a background thread.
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
