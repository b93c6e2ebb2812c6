/*
 * Seeds the inbox cache with one conversation from writer2 that shows zero unread, marks it unread
 * through the private message manager, then reloads the cache to check that the stored row
 * changed.
 */
package wp.wattpad.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.messages.model.InboxMessage;
import wp.wattpad.messages.model.MessageItem;
import wp.wattpad.util.db.InboxCache;

/**
 * A private message push marks the kept conversation with its sender unread.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {

    @Test
    public void conversationIsMarkedUnread() throws Exception {
        // The cache is built over the app's own database helper, so it reads the same stored inbox
        // that the manager updates.
        InboxCache inbox = new InboxCache(AppState.getAppComponent().databaseHelper());
        inbox.replaceCache(Collections.<MessageItem>singletonList(new InboxMessage(new JSONObject(
                "{\"user\":{\"name\":\"writer2\"},\"unread\":0,\"recentMessage\":{\"id\":\"1\",\"body\":\"hi\",\"from\":{\"name\":\"writer2\"}}}"))));

        AppState.getAppComponent().privateMessageManager().setConversationUnread("writer2", true);

        InboxMessage conversation = (InboxMessage) inbox.loadAll().get(0);
        // The unread count goes from 0 to 1, and isUnread follows it.
        assertEquals(1, conversation.getUnreadCount());
        assertTrue(conversation.isUnread());
    }
}
