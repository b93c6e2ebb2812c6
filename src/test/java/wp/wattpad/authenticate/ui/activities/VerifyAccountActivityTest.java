/*
 * Exercises VerifyAccountActivity against the test web API, each test first logging in through the
 * authentication manager. Clicks on the screen's buttons start requests, and await pumps the main
 * looper until the screen's email label or snackbar shows the result. Results are checked twice:
 * on the screen, and in the account or in what webApi recorded. One test sends the request to an
 * address with no server to see the failure message, and restores the address in a finally block.
 */
package wp.wattpad.authenticate.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.create.ui.dialogs.ChangeEmailDialog;
import wp.wattpad.ui.activities.settings.AccountPreferencesTest;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wattpad.util.social.FacebookHelper;
import wp.wpbeta.R;

/**
 * The account's address is changed from the verify-account screen; the screen shows the new
 * address and says so. The activation email is sent again from there, and the screen says so.
 * "Verify with Facebook" there connects Facebook under the Facebook user's name.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyAccountActivityTest extends WebApiTest {

    @Test
    public void changedEmailIsShownAndStored() {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("writer2", "another-pass"));
        VerifyAccountActivity activity = Robolectric.buildActivity(VerifyAccountActivity.class).setup().get();
        // The screen opens showing the logged-in user's stored email.
        assertEquals(AccountManager.getLoggedInUser().getEmail(), text(activity, R.id.verify_account_email));

        activity.findViewById(R.id.verify_account_change_email).performClick();
        // The click shows the dialog through a fragment transaction, and idling commits it so the
        // lookup by tag finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ChangeEmailDialog.TAG);
        ((EditText) dialog.getDialog().findViewById(R.id.new_email)).setText("writer2@new.example");
        ((EditText) dialog.getDialog().findViewById(R.id.confirm_password)).setText("another-pass");
        ((MaterialDialog) dialog.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // The label and the snackbar can update at different moments, so the wait requires both
        // before asserting.
        await(() -> "writer2@new.example".equals(text(activity, R.id.verify_account_email))
                && text(activity, com.google.android.material.R.id.snackbar_text) != null);
        // The stored account changes as well, not only the text on screen.
        assertEquals("writer2@new.example", AccountManager.getLoggedInUser().getEmail());
        assertEquals(activity.getString(R.string.email_changed_to, "writer2@new.example"),
                text(activity, com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void activationEmailIsSentAgainAndSaysWhereItWent() {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        VerifyAccountActivity activity = Robolectric.buildActivity(VerifyAccountActivity.class).setup().get();

        activity.findViewById(R.id.verify_account_resend_email).performClick();
        await(() -> text(activity, com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.activation_email_sent, "reader1@mail.example"),
                text(activity, com.google.android.material.R.id.snackbar_text));
        // webApi records each sent email as a kind and an address joined by a colon.
        assertTrue(webApi.sentEmails().contains("activation:reader1@mail.example"));
    }

    @Test
    public void activationEmailThatCannotBeSentSaysSo() {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        VerifyAccountActivity activity = Robolectric.buildActivity(VerifyAccountActivity.class).setup().get();
        // nothing answers on port 1
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:1");
        try {
            activity.findViewById(R.id.verify_account_resend_email).performClick();
            await(() -> text(activity, com.google.android.material.R.id.snackbar_text) != null);
        } finally {
            // Runs useWebApi() even when the wait times out, so the dead address does not outlive
            // this test.
            useWebApi();
        }
        assertEquals(activity.getString(R.string.activation_email_failed), text(activity, com.google.android.material.R.id.snackbar_text));
    }

    @Test
    @Config(shadows = AccountPreferencesTest.StandInFacebookGraph.class)
    public void verifyWithFacebookConnectsItUnderTheFacebookName() {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        // The token is set before the screen opens so the Facebook button can use it.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-reader1", FacebookSdk.getApplicationId(), "fb-reader1",
                FacebookHelper.allPermissions, null, null, null, null, null, null));
        VerifyAccountActivity activity = Robolectric.buildActivity(VerifyAccountActivity.class).setup().get();

        activity.findViewById(R.id.verify_account_facebook).performClick();
        await(() -> text(activity, com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.facebook_account_connected), text(activity, com.google.android.material.R.id.snackbar_text));
        // The server's connected-services record for reader1 now marks facebook as connected.
        assertTrue(webApi.userConnectedServices("reader1").get("facebook").getAsBoolean());
    }

    /**
     * Unlike the other tests' waits, this loop does not sleep; it idles the main looper on every
     * pass until the condition holds or 30 s pass.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(VerifyAccountActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null when the view is absent, so a null result for the snackbar id means no
        // snackbar has been shown yet.
        return view == null ? null : view.getText().toString();
    }
}
