package wp.wattpad.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.messages.MessageListAdapter;
import wp.wattpad.messages.model.MessageItem;
import wp.wattpad.messages.model.TimestampMessage;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

/**
 * Job 48: a private message is sent to the server and shown in the chat; blank text is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageChatActivityTest extends WebApiTest {
    private MessageChatActivity activity;

    @Before
    public void openChat() {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        Intent intent = new Intent(AppState.getContext(), MessageChatActivity.class).putExtra("INTENT_CHAT_USER_NAME", "writer2");
        activity = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().visible().get();
        // The chat shows what it has cached, then the server's latest page: wait for it.
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageIsSentAndShown() {
        send("Hello there");
        waitFor(() -> shown().equals("reader1: Hello there"));
        waitFor(() -> serverMessages().length() == 1);
        assertEquals("Hello there", serverMessages().optJSONObject(0).optString("body"));
        ListView list = activity.findViewById(R.id.message_chat_list);
        waitFor(() -> list.getChildCount() == 2); // the time header and the message
        assertEquals("Hello there", ((TextView) list.getChildAt(1).findViewById(R.id.messageBody)).getText().toString());
    }

    @Test
    public void blankMessageIsNotSent() {
        send("   ");
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Write a message before sending.", snackbar.getText().toString());
        assertEquals("", shown());
        assertEquals(0, serverMessages().length());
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
                shown.append(shown.length() > 0 ? "\n" : "").append(message.getFrom().getUsername()).append(": ").append(message.getBody());
            }
        }
        return shown.toString();
    }

    private static JSONArray serverMessages() {
        JSONObject page = (JSONObject) AppState.getAppComponent().connectionUtils().request(
                UrlManager.getInboxMessageUrl("reader1", "writer2"), null, HttpMethod.GET, ResponseType.JSON_OBJECT);
        return page.optJSONArray("messages");
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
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
