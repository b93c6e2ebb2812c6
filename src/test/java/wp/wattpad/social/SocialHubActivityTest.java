package wp.wattpad.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.messages.MessageListAdapter;
import wp.wattpad.notifications.ui.views.NotificationCommentDialogFragment;
import wp.wattpad.profile.UserManager;
import wp.wattpad.social.tabs.SocialHubTabs;
import wp.wattpad.ui.activities.MessageChatActivity;
import wp.wpbeta.R;

/**
 * Job 49: the notifications feed lists the user's notifications, newest first, with votes on one
 * part grouped; a new follower shows up in it; a comment is answered from its notification.
 * Job 48's inbox lists a received message and opens its chat. The news feed lists what the followed users did, a user's events in a row as one
 * group that a tap expands.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialHubActivityTest extends WebApiTest {

    @Test
    public void notificationsAreListedAndGrouped() {
        AtomicBoolean followed = new AtomicBoolean();
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("newcomer3", "third-pass"));
        AppState.getAppComponent().userManager().updateFollowState(true, Collections.singletonList("writer2"), new UserManager.fantasy() {
            @Override
            public void onFollowFailed(String message, int errorCode) {
            }

            @Override
            public void onFollowSucceeded(List<String> usernames) {
                followed.set(true);
            }
        });
        waitFor(followed::get);
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("writer2", "another-pass"));

        SocialHubActivity activity = Robolectric.buildActivity(SocialHubActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.social_hub_notification_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);

        assertEquals("newcomer3 is now following you", body(list, 0));
        assertEquals("reader1 commented on The Lighthouse Keeper - The Bottle", body(list, 1));
        assertEquals("reader1 and 1 other voted for Comet Night", body(list, 2));
    }

    @Test
    public void aCommentIsAnsweredFromItsNotification() {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("writer2", "another-pass"));
        SocialHubActivity activity = Robolectric.buildActivity(SocialHubActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.social_hub_notification_list);
        // The comment and the votes; a follower as well when another test of this class ran first.
        waitFor(() -> list.getAdapter().getItemCount() >= 2 && list.getChildCount() == list.getAdapter().getItemCount());
        View reply = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 2).itemView.findViewById(R.id.event_reply);
        assertEquals(View.VISIBLE, reply.getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.event_reply).getVisibility());

        reply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ((NotificationCommentDialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).getDialog();
        LinearLayout comments = sheet.findViewById(R.id.comments_container);
        assertEquals(1, comments.getChildCount());
        ((EditText) sheet.findViewById(R.id.comment_box)).setText("Thank you!");
        sheet.findViewById(R.id.comment_post_btn).performClick();
        waitFor(() -> comments.getChildCount() == 2);
        assertEquals(Collections.singletonList("Thank you!"), webApi.replyBodies("c900"));
        assertEquals("", ((EditText) sheet.findViewById(R.id.comment_box)).getText().toString());
    }

    @Test
    public void inboxListsConversationsAndOpensTheChat() {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class, new Intent(AppState.getContext(), MessageChatActivity.class)
                .putExtra("INTENT_CHAT_USER_NAME", "writer2")).setup().get();
        ((EditText) chat.findViewById(R.id.message_chat_edit_text)).setText("Hi writer");
        chat.findViewById(R.id.message_chat_send_button).performClick();
        MessageListAdapter messages = (MessageListAdapter) ((ListView) chat.findViewById(R.id.message_chat_list)).getAdapter();
        waitFor(() -> messages.getMessages().stream().anyMatch(message -> "Hi writer".equals(message.getBody())));
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("writer2", "another-pass"));

        Intent intent = new Intent(AppState.getContext(), SocialHubActivity.class).putExtra("initial_tab_position", SocialHubTabs.Tab.INBOX - 1);
        SocialHubActivity activity = Robolectric.buildActivity(SocialHubActivity.class, intent).setup().get();
        ListView inbox = activity.findViewById(R.id.social_hub_inbox_list);
        waitFor(() -> inbox.getCount() == 1);
        assertEquals("reader1: Hi writer", inbox.getItemAtPosition(0));
        inbox.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("reader1", opened.getStringExtra("INTENT_CHAT_USER_NAME"));
    }

    @Test
    public void newsFeedGroupsAFollowedUsersEventsAndExpandsTheGroup() {
        AtomicBoolean followed = new AtomicBoolean();
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("newcomer3", "third-pass"));
        AppState.getAppComponent().userManager().updateFollowState(true, Collections.singletonList("reader1"), new UserManager.fantasy() {
            @Override
            public void onFollowFailed(String message, int errorCode) {
            }

            @Override
            public void onFollowSucceeded(List<String> usernames) {
                followed.set(true);
            }
        });
        waitFor(followed::get);

        Intent intent = new Intent(AppState.getContext(), SocialHubActivity.class).putExtra("initial_tab_position", SocialHubTabs.Tab.NEWS_FEED - 1);
        SocialHubActivity activity = Robolectric.buildActivity(SocialHubActivity.class, intent).setup().get();
        ListView feed = activity.findViewById(R.id.social_hub_news_feed_list);
        waitFor(() -> feed.getCount() == 1);
        assertEquals("reader1 has 2 updates", feed.getItemAtPosition(0).toString());

        feed.performItemClick(null, 0, 0);
        waitFor(() -> feed.getCount() == 3);
        assertEquals("reader1 commented on The Lighthouse Keeper", feed.getItemAtPosition(1).toString());
        assertEquals("reader1 voted for Comet Night", feed.getItemAtPosition(2).toString());
        feed.performItemClick(null, 0, 0);
        assertEquals(1, feed.getCount());
    }

    private static String body(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.event_body_text)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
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
