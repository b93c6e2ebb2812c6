/*
 * Opens DiscoverActivity without logging anyone in and clicks the library tab, which shows an
 * AlertDialog prompt. pick presses one button of that prompt and reads the AuthenticationActivity
 * intent that was started for a result. The neutral button opens the form in sign-up mode and the
 * positive button in log-in mode. Each pick clicks the tab again to get a fresh prompt.
 */
package wp.wattpad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import wp.wattpad.authenticate.enums.AuthenticationType;
import wp.wattpad.authenticate.ui.activities.AuthenticationActivity;
import wp.wattpad.discover.home.ui.activities.DiscoverActivity;
import wp.wpbeta.R;

/**
 * A logged-out user asked to log in can pick log in or sign up; the form opens in that mode and
 * hands its result back to the screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPromptDialogTest {

    @Test
    public void signUpOrLogInOpensTheForm() {
        DiscoverActivity activity = Robolectric.buildActivity(DiscoverActivity.class).setup().visible().get();
        assertEquals(AuthenticationType.SIGN_UP, pick(activity, DialogInterface.BUTTON_NEUTRAL));
        assertEquals(AuthenticationType.LOG_IN, pick(activity, DialogInterface.BUTTON_POSITIVE));
    }

    private static AuthenticationType pick(DiscoverActivity activity, int button) {
        activity.findViewById(R.id.tab_library).performClick();
        // Lets the prompt show before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivityForResult takes the intent out of the shadow's record, so the
        // second pick reads its own intent.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
        // The authentication_return_result extra must be set, defaulting to false when missing.
        assertTrue(next.getBooleanExtra("authentication_return_result", false));
        // authentication_type holds the enum's ordinal, turned back with fromOrdinal; -1 is what
        // getIntExtra returns when the extra is missing.
        return AuthenticationType.fromOrdinal(next.getIntExtra("authentication_type", -1));
    }
}
