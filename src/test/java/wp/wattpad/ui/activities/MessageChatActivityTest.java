/*
 * Tests MessageChatActivity with reader1 chatting with writer2 on webApi. openChat posts one
 * message straight to the inbox URL, opens the chat and waits until that message is shown, so each
 * test starts from the server's loaded page. shown renders the adapter's messages as sender and
 * text lines, skipping TimestampMessage headers. serverMessages fetches the conversation from the
 * server, so each test can compare the screen with what the server stored. send types into the
 * field and clicks the send button.
 */
package wp.wattpad.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.messages.MessageListAdapter;
import wp.wattpad.messages.model.MessageItem;
import wp.wattpad.messages.model.TimestampMessage;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.ui.activities.settings.RootPreferencesActivity;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

/**
 * A private message is sent to the server and shown in the chat; blank text is not sent;
 * after a log-out the next user's chat shows the conversation that the last user had cached.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageChatActivityTest extends WebApiTest {
    /**
     * Reassigned in the log-out test to writer2's chat, so shown and send always act on the latest
     * chat.
     */
    private MessageChatActivity activity;

    @Before
    public void openChat() {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        // A message on the server only: the chat shows what it has cached (nothing), then the
        // server's latest page, which replaces what is shown; the page is in once this one shows.
        AppState.getAppComponent().connectionUtils().request(UrlManager.getInboxMessageUrl("reader1", "writer2"),
                Collections.singletonList(new KeyValuePair("body", "Good morning")), HttpMethod.POST, ResponseType.JSON_OBJECT);
        Intent intent = new Intent(AppState.getContext(), MessageChatActivity.class).putExtra("INTENT_CHAT_USER_NAME", "writer2");
        activity = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().visible().get();
        // endsWith lets any earlier messages of the page come before this one.
        waitFor(() -> shown().endsWith("reader1: Good morning"));
    }

    @Test
    public void messageIsSentAndShown() {
        String before = shown();
        // Snapshots of the shown text and the server's message count, compared after sending.
        int sent = serverMessages().length();
        send("Hello there");
        // The new message is appended as the last line, under reader1's name.
        waitFor(() -> shown().equals(before + "\nreader1: Hello there"));
        waitFor(() -> serverMessages().length() == sent + 1);
        assertEquals("Hello there", serverMessages().optJSONObject(0).optString("body")); // newest first
        ListView list = activity.findViewById(R.id.message_chat_list);
        waitFor(() -> list.getChildCount() == list.getAdapter().getCount()); // the time header and the messages
        // The last laid-out child is the newest message.
        assertEquals("Hello there", ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.messageBody)).getText().toString());
    }

    @Test
    public void blankMessageIsNotSent() {
        String before = shown();
        int sent = serverMessages().length();
        send("   ");
        // Runs the posted snackbar before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The snackbar's text view has an id from the Material library.
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Write a message before sending.", snackbar.getText().toString());
        // Neither the chat nor the server gained a message.
        assertEquals(before, shown());
        assertEquals(sent, serverMessages().length());
    }

    @Test
    public void partnerLoggingInAfterLogOutSeesTheChat() {
        // reader1's chat with writer2 is cached on the device; reader1 logs out in the settings and
        // writer2 logs in and opens the same conversation.
        String before = shown();
        // The settings screen is built only to reach its log-out preference.
        RootPreferencesActivity settings = Robolectric.buildActivity(RootPreferencesActivity.class).setup().get();
        ((RootPreferencesActivity.RootPreferencesFragment) settings.getSupportFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("root_log_out").performClick();
        // Lets the log-out work posted to the main thread finish before the next login.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("writer2", "another-pass"));
        // writer2 opens the chat named reader1, the same conversation seen from the other side.
        Intent intent = new Intent(AppState.getContext(), MessageChatActivity.class).putExtra("INTENT_CHAT_USER_NAME", "reader1");
        activity = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().visible().get();
        // writer2's chat must show exactly what reader1's did, sender names included.
        waitFor(() -> shown().equals(before));
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.message_chat_edit_text)).setText(text);
        activity.findViewById(R.id.message_chat_send_button).performClick();
    }

    /** The chat's messages as "sender: text" lines, without the time headers. */
    private String shown() {
        MessageListAdapter adapter = (MessageListAdapter) ((ListView) activity.findViewById(R.id.message_chat_list)).getAdapter();
        StringBuilder shown = new StringBuilder();
        for (MessageItem message : adapter.getMessages()) {
            if (!(message instanceof TimestampMessage)) {
                // A newline is added only before the second and later lines, so one message gives
                // no separator.
                shown.append(shown.length() > 0 ? "\n" : "").append(message.getFrom().getUsername()).append(": ").append(message.getBody());
            }
        }
        return shown.toString();
    }

    private static JSONArray serverMessages() {
        // A GET with no parameters; the URL names reader1 and writer2 whoever is logged in.
        JSONObject page = (JSONObject) AppState.getAppComponent().connectionUtils().request(
                UrlManager.getInboxMessageUrl("reader1", "writer2"), null, HttpMethod.GET, ResponseType.JSON_OBJECT);
        return page.optJSONArray("messages");
    }

    private static void waitFor(BooleanSupplier condition) {
        // The deadline is twenty seconds, and it is checked only while the condition is false.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs pending main-looper work, then sleeps 20 ms so background requests
            // can progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt during the sleep becomes a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
