/*
 * Logs in as reader1, posts to the follow URL for writer2 and reader1, then builds
 * MessageContactsActivity with an INTENT_CHAT_MESSAGE extra and waits for its contacts adapter to
 * fill. Clicking the first row starts MessageChatActivity. The test builds that chat from the
 * recorded intent to check that the shared text reached the chat's edit field.
 */
package wp.wattpad.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

/**
 * The contacts screen lists a followed user; picking them opens the chat with the
 * shared message in its field.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageContactsActivityTest extends WebApiTest {

    @Test
    public void pickedContactOpensChatWithMessage() throws Exception {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        // This follow is what gives the contacts list its one entry, writer2.
        AppState.getAppComponent().connectionUtils().request(UrlManager.getFollowUrl("writer2", "reader1"),
                null, HttpMethod.POST, ResponseType.JSON_OBJECT);
        Intent intent = new Intent(AppState.getContext(), MessageContactsActivity.class).putExtra("INTENT_CHAT_MESSAGE", "Read this");
        MessageContactsActivity contacts = Robolectric.buildActivity(MessageContactsActivity.class, intent).setup().get();
        // Polls up to 500 rounds of 20 ms, about ten seconds, running main-looper work until the
        // contacts adapter has an item.
        for (int i = 0; i < 500 && contacts.contacts.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("writer2", contacts.contacts.getItem(0));
        ListView list = (ListView) contacts.getContentView();
        // A click with a null view: the listener gets position 0 and id 0.
        list.performItemClick(null, 0, 0);
        // Robolectric records the chat intent instead of starting it, so it can be inspected and
        // then built by hand.
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        assertEquals("writer2", chat.getStringExtra("INTENT_CHAT_USER_NAME"));
        // Building the chat from the recorded intent makes it read the extras just as it would
        // when started.
        MessageChatActivity chatActivity = Robolectric.buildActivity(MessageChatActivity.class, chat).setup().get();
        assertEquals("Read this", ((EditText) chatActivity.findViewById(R.id.message_chat_edit_text)).getText().toString());
    }
}
