/*
 * Saves a chat message marked as sending, then finds it among the unsent messages and checks that
 * its sending flag survived the round trip through ChatMessageDbAdapter.
 */
package wp.wattpad.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.messages.model.ChatMessage;

/**
 * A message kept while it is being sent reads back as sending, not as pending.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageDbAdapterTest {

    @Test
    public void sendingMessageKeepsItsStatus() throws Exception {
        ChatMessageDbAdapter chats = new ChatMessageDbAdapter(AppState.getAppComponent().databaseHelper());
        // The message is parsed from JSON with an id, a body, and sender and recipient names.
        ChatMessage message = new ChatMessage(new JSONObject("{\"id\":\"9\",\"body\":\"hi\",\"from\":{\"name\":\"reader1\"},\"toUser\":{\"name\":\"writer2\"}}"));
        message.setSending();
        // saveMessage is keyed by the other user's name and reports true on success.
        assertTrue(chats.saveMessage("writer2", message));

        // The message is listed as unsent while keeping its sending flag.
        List<ChatMessage> unsent = chats.getUnsentMessages();
        assertEquals(1, unsent.size());
        assertTrue(unsent.get(0).isSending());
    }
}
