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

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.messages.MessageManager;
import wp.wattpad.messages.model.MessageItem;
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
    private MessageManager.MessageListener firstPageListener; // the manager holds its listeners weakly

    @Before
    public void openChat() {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        // The chat's first page loads in the background and replaces what is shown: wait for it.
        AtomicBoolean loaded = new AtomicBoolean();
        firstPageListener = new MessageManager.MessageListener() {
            @Override public void onMessagesLoaded(MessageManager.RequestType type, List<MessageItem> messages, String next) { loaded.set(true); }
            @Override public void onError(MessageManager.RequestType type, String error, Object data) { }
            @Override public void onSendError(MessageManager.RequestType type, String error, Object data) { }
        };
        AppState.getAppComponent().privateMessageManager().addListener(firstPageListener);
        Intent intent = new Intent(AppState.getContext(), MessageChatActivity.class).putExtra("INTENT_CHAT_USER_NAME", "writer2");
        activity = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().get();
        waitFor(loaded::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageIsSentAndShown() {
        send("Hello there");
        waitFor(() -> shown().equals("reader1: Hello there"));
        waitFor(() -> serverMessages().length() == 1);
        assertEquals("Hello there", serverMessages().optJSONObject(0).optString("body"));
    }

    @Test
    public void blankMessageIsNotSent() {
        send("   ");
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Write a message before sending.", snackbar.getText().toString());
        assertEquals(0, ((ListView) activity.findViewById(R.id.message_chat_list)).getCount());
        assertEquals(0, serverMessages().length());
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.message_chat_edit_text)).setText(text);
        activity.findViewById(R.id.message_chat_send_button).performClick();
    }

    private String shown() {
        ListView list = activity.findViewById(R.id.message_chat_list);
        return list.getCount() == 1 ? String.valueOf(list.getItemAtPosition(0)) : "";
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
