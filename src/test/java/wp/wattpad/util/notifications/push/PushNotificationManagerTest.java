/*
 * Logs in, then waits until the web API records this install's push token for the user, before
 * checking token validity and how pushes are shown. Pushes arrive in two ways: as an Intent
 * started on PushListenerService, or as a Bundle passed straight to handleNotification. Validity
 * depends on the user name kept under gcm_token_user in the LIFETIME preference scope; writing
 * another name there makes isGcmTokenValid false. waitFor polls every 50 ms for up to 30 seconds,
 * because registration and display are not done when the triggering calls return.
 */
package wp.wattpad.util.notifications.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.util.PreferenceStore;

/**
 * Logging in registers the push token with the stand-in web API (Play services are
 * available on the host), a push is then shown, and the token counts as valid until another user
 * logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationManagerTest extends WebApiTest {
    @Test
    public void registeredTokenIsValidForItsUserOnly() throws Exception {
        PushNotificationManager manager = logInAndAwaitRegistration();

        // The token the manager fetches is the same one kept under gcm_token in the LIFETIME
        // scope.
        assertEquals(manager.fetchGcmToken(), AppState.getAppComponent().preferenceStore().getString(PreferenceStore.Scope.LIFETIME, "gcm_token", null));
        // Writing another user name as the token's owner is enough to make it invalid for the user
        // now logged in.
        AppState.getAppComponent().preferenceStore().putString(PreferenceStore.Scope.LIFETIME, "gcm_token_user", "writer2");
        assertFalse(manager.isGcmTokenValid());
    }

    @Test
    public void aReceivedPushIsShownAsANotification() throws Exception {
        logInAndAwaitRegistration();

        // Each shown push carries from, type and display set to true; title, message and ticker
        // fill the notification.
        Intent push = new Intent().putExtra("from", "123456").putExtra("type", "promotion").putExtra("display", "true")
                .putExtra("title", "New this week").putExtra("message", "Five stories picked for you").putExtra("ticker", "New this week");
        Notification shown = showPush(push);
        // The notification's title comes from the title extra.
        assertEquals("New this week", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aPrivateMessageWithATitleOpensTheSendersChat() throws Exception {
        logInAndAwaitRegistration();

        Intent push = new Intent().putExtra("from", "123456").putExtra("type", "private_message").putExtra("display", "true")
                .putExtra("title", "New message").putExtra("message", "Are you writing today?").putExtra("extras", "{\"username\":\"writer2\"}");
        Notification shown = showPush(push);
        // The content intent wraps the real target as the pnm_notification_intent extra, so it is
        // unpacked from the saved intent first.
        Intent chat = Shadows.shadowOf(shown.contentIntent).getSavedIntent().getParcelableExtra("pnm_notification_intent");
        assertEquals("writer2", chat.getStringExtra("INTENT_CHAT_USER_NAME"));
    }

    @Test
    public void aPushForAnotherUsersTokenIsNotShown() throws Exception {
        PushNotificationManager manager = logInAndAwaitRegistration();
        AppState.getAppComponent().preferenceStore().putString(PreferenceStore.Scope.LIFETIME, "gcm_token_user", "writer2");

        android.os.Bundle push = new android.os.Bundle();
        push.putString("type", "promotion");
        push.putString("display", "true");
        push.putString("title", "New this week");
        push.putString("message", "Five stories picked for you");
        push.putString("ticker", "New this week");
        Object[] handled = {"not run"};
        // handleNotification runs on its own thread and is joined. The one-element array lets the
        // lambda store its result. The array starts as not run, so the null check below confirms
        // the call completed and returned null.
        Thread handler = new Thread(() -> handled[0] = manager.handleNotification(AppState.getContext(), "123456", push));
        handler.start();
        handler.join();
        assertEquals(null, handled[0]);
        // The token is registered again for the user now logged in.
        assertTrue(manager.isGcmTokenValid());
    }

    /** Logs in; the app registers this install's push token with the web API for the user. */
    private static PushNotificationManager logInAndAwaitRegistration() throws Exception {
        // The assertion fails the test at once if the web API refuses the login.
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        PushNotificationManager manager = AppState.getAppComponent().pushTokenManager();
        // The token is fetched first so the wait can ask the web API which user holds it.
        String token = manager.fetchGcmToken();
        // Both the server's record and the manager's own check must agree before a test goes on.
        waitFor(() -> "reader1".equals(webApi.pushTokenUser(token)) && manager.isGcmTokenValid());
        return manager;
    }

    /** Hands the push to the app's listener service and returns the notification that it shows. */
    private static Notification showPush(Intent push) throws InterruptedException {
        // startCommand delivers the intent as the system would start the service, with flags 0 and
        // start id 1.
        Robolectric.buildService(PushListenerService.class, push).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) AppState.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow is polled until any notification is posted, and the first one posted is
        // returned.
        waitFor(() -> !Shadows.shadowOf(notifications).getAllNotifications().isEmpty());
        return Shadows.shadowOf(notifications).getAllNotifications().get(0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 30 seconds ahead, and the condition is checked before any sleep, so an
        // already true condition returns at once.
        long end = System.currentTimeMillis() + 30_000L;
        while (!condition.getAsBoolean()) {
            // Each pass fails the test once past the deadline; otherwise it sleeps 50 ms and
            // checks again.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
