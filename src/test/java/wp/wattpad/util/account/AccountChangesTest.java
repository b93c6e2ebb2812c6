/*
 * Drives account changes against the test web API: the forgot-password dialog on the log-in
 * screen, changing a logged-in user's email, and resending the activation email. The UI cases
 * click through a MaterialDialog and wait for the snackbar text. The AccountManager cases go
 * through answer, which turns the callback into a string. waitFor idles the main looper between
 * short sleeps so that results posted there get delivered, and fails after thirty seconds.
 * webApi.sentEmails records each mail as kind:address, and the asserts look entries up in that
 * form.
 */
package wp.wattpad.util.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.authenticate.enums.AuthenticationType;
import wp.wattpad.authenticate.ui.activities.AuthenticationActivity;
import wp.wpbeta.R;

/**
 * Forgot password, resend the activation email, change the email.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountChangesTest extends WebApiTest {
    @Test
    public void forgotPasswordSendsTheResetEmailAndSaysWhere() {
        // LOG_IN mode shows the password view that holds the forgot link clicked next.
        Intent intent = AuthenticationActivity.newIntent(AppState.getContext(), AuthenticationType.LOG_IN, false);
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
        activity.findViewById(R.id.authentication_view_password_show_forgot).performClick();
        // The forgot link opens a MaterialDialog with a text input, and the latest dialog shown is
        // that one.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("reader1@mail.example");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The reset request completes off the main thread, and the snackbar text view exists only
        // once the result is shown.
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // The success message is the string resource formatted with the address typed into the
        // dialog.
        assertEquals(activity.getString(R.string.password_reset_email_sent, "reader1@mail.example"), snackbar.getText().toString());
        assertTrue(webApi.sentEmails().contains("reset:reader1@mail.example"));
    }

    @Test
    public void forgotPasswordForAnUnknownEmailShowsTheServerError() {
        Intent intent = AuthenticationActivity.newIntent(AppState.getContext(), AuthenticationType.LOG_IN, false);
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
        activity.findViewById(R.id.authentication_view_password_show_forgot).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("nobody@mail.example");
        // The count is taken before the click, so the later equality shows that this request sent
        // no mail, whatever earlier tests left in the list.
        int sent = webApi.sentEmails().size();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // The server's own error message is shown as it is.
        assertEquals("No account uses that email address.", snackbar.getText().toString());
        assertEquals(sent, webApi.sentEmails().size());
    }

    @Test
    public void changeEmailUpdatesServerAndSession() throws Exception {
        AccountManager accounts = AppState.getAppComponent().accountManager();
        // changeEmail acts on the logged-in user, so a login comes first.
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("writer2", "another-pass"));
        // A wrong password comes back through onError, which answer turns into "error: " plus the
        // message.
        assertEquals("error: The password is incorrect.",
                answer(cb -> accounts.changeEmail("writer2@new.example", "wrong-pass", AppState.getContext(), cb)));
        assertEquals("writer2@new.example",
                answer(cb -> accounts.changeEmail("writer2@new.example", "another-pass", AppState.getContext(), cb)));
        // The locally kept user takes the new email as well.
        assertEquals("writer2@new.example", AccountManager.getLoggedInUser().getEmail());
        // Logging in with the new email shows that the server account changed, not only the local
        // session.
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("writer2@new.example", "another-pass"));
    }

    @Test
    public void resendActivationEmailGoesToTheUsersAddress() throws Exception {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("newcomer3", "third-pass"));
        // onEmailChanged reports the address the activation mail went to.
        assertEquals("newcomer3@mail.example",
                answer(cb -> AppState.getAppComponent().accountManager().resendActivationEmail(cb)));
        assertTrue(webApi.sentEmails().contains("activation:newcomer3@mail.example"));
    }

    /**
     * Runs the request and gives the address it reports, or "error: " and the message.
     */
    private static String answer(Consumer<AccountManager.AccountCallback> request) {
        // A one-element array lets the anonymous callback set a value the enclosing method can
        // read.
        String[] result = new String[1];
        request.accept(new AccountManager.AccountCallback() {
            @Override
            public void onEmailChanged(String newEmail) {
                result[0] = newEmail;
            }

            @Override
            public void onError(String message) {
                result[0] = "error: " + message;
            }
        });
        // Waits until either callback has fired; waitFor fails on timeout, so the value returned
        // is never null.
        waitFor(() -> result[0] != null);
        return result[0];
    }

    private static void waitFor(BooleanSupplier condition) {
        // The deadline is thirty seconds from the call, and each pass asserts it has not passed
        // yet.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the tasks posted to the main looper, where callbacks and snackbars land,
            // while the sleep leaves time for background threads.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure instead of a checked exception.
                throw new AssertionError(e);
            }
        }
    }
}
