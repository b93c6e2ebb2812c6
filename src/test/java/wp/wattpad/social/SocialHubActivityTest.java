/*
 * Drives SocialHubActivity against webApi using several accounts. A test logs in as one user to
 * set up state, such as a follow or a sent message, then logs in as another user to view it. Each
 * test builds the activity, and some pass initial_tab_position to open a tab other than
 * notifications. It then waits with waitFor until the adapter count, and usually the laid-out
 * child count, reach what it expects, because rows arrive asynchronously and the assertions read
 * child views. Rows are read through title for the ListView tabs and body for the notifications
 * RecyclerView; tap dispatches a down and an up touch event straight to a view.
 */
package wp.wattpad.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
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
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.notifications.ui.views.NotificationCommentDialogFragment;
import wp.wattpad.profile.UserManager;
import wp.wattpad.social.tabs.SocialHubTabs;
import wp.wattpad.ui.activities.MessageChatActivity;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

/**
 * The notifications feed lists the user's notifications, newest first, with votes on one
 * part grouped; a new follower shows up in it; a comment is answered from its notification.
 * The inbox lists a received message and opens its chat. The news feed page lists what the followed users did, a user's events in a
 * row as one group that a tap on its expand tab expands and collapses.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialHubActivityTest extends WebApiTest {

    @Test
    public void notificationsAreListedAndGrouped() {
        // Set only by the success callback and polled by waitFor, so a failed follow leaves it
        // false and the wait times out.
        AtomicBoolean followed = new AtomicBoolean();
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("newcomer3", "third-pass"));
        // The follow is made as newcomer3 so that writer2, logged in next, has a new-follower
        // notification.
        AppState.getAppComponent().userManager().updateFollowState(true, Collections.singletonList("writer2"), new UserManager.FollowListener() {
            @Override
            public void onFollowFailed(String message, int errorCode) {
            }

            @Override
            public void onFollowSucceeded(List<String> usernames) {
                followed.set(true);
            }
        });
        waitFor(followed::get);
        // Switching the session to writer2 makes the hub load writer2's notifications.
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("writer2", "another-pass"));

        SocialHubActivity activity = Robolectric.buildActivity(SocialHubActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.notifications_recycler_view);
        // Three rows are expected: the follower, reader1's comment and the grouped votes;
        // getChildCount() > 0 waits for the first layout, so that body can find view holders.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);

        assertEquals("newcomer3 is now following you", body(list, 0));
        assertEquals("reader1 commented on The Lighthouse Keeper - The Bottle", body(list, 1));
        // The votes on one part collapse into one row, worded as the first voter and 1 other.
        assertEquals("reader1 and 1 other voted for Comet Night", body(list, 2));
    }

    @Test
    public void aCommentIsAnsweredFromItsNotification() {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("writer2", "another-pass"));
        SocialHubActivity activity = Robolectric.buildActivity(SocialHubActivity.class).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.notifications_recycler_view);
        // The comment and the votes; a follower as well when another test of this class ran first.
        waitFor(() -> list.getAdapter().getItemCount() >= 2 && list.getChildCount() == list.getAdapter().getItemCount());
        // Positions are counted from the end, so they hold whether or not a follower row comes
        // first: the second-last row is the comment, whose reply button is visible, and the last
        // is the votes row, whose reply button is gone.
        View reply = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 2).itemView.findViewById(R.id.event_reply);
        assertEquals(View.VISIBLE, reply.getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.event_reply).getVisibility());

        // The click adds a NotificationCommentDialogFragment; idling the looper lets the fragment
        // transaction run before the fragments are searched.
        reply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // findFirst().get() throws when no such fragment was added, failing the test at this
        // point.
        Dialog sheet = activity.getSupportFragmentManager().getFragments().stream().filter(NotificationCommentDialogFragment.class::isInstance)
                .map(fragment -> ((NotificationCommentDialogFragment) fragment).getDialog()).findFirst().get();
        LinearLayout comments = sheet.findViewById(R.id.comments_container);
        // One child before the reply: the comment being answered.
        assertEquals(1, comments.getChildCount());
        ((EditText) sheet.findViewById(R.id.comment_box)).setText("Thank you!");
        sheet.findViewById(R.id.comment_post_btn).performClick();
        // A second child appears once the reply is posted and shown in the sheet.
        waitFor(() -> comments.getChildCount() == 2);
        // webApi records reply bodies per comment id; exactly one reply, with the typed text,
        // reached comment c900.
        assertEquals(Collections.singletonList("Thank you!"), webApi.replyBodies("c900"));
        // The comment field is emptied after the post.
        assertEquals("", ((EditText) sheet.findViewById(R.id.comment_box)).getText().toString());
    }

    @Test
    public void inboxListsConversationsAndOpensTheChat() {
        // The message is sent while logged in as reader1, so reader1 is its sender.
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        // Sent to the server, as the chat sends it (a send from a chat whose first page is still
        // loading drops from its view, so the chat is not waited on here).
        AppState.getAppComponent().connectionUtils().request(UrlManager.getInboxMessageUrl("reader1", "writer2"),
                Collections.singletonList(new KeyValuePair("body", "Hi writer")), HttpMethod.POST, ResponseType.JSON_OBJECT);
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("writer2", "another-pass"));

        // The extra takes a position that is one less than the SocialHubTabs.Tab constant, hence
        // the subtraction.
        Intent intent = new Intent(AppState.getContext(), SocialHubActivity.class).putExtra("initial_tab_position", SocialHubTabs.Tab.INBOX - 1);
        SocialHubActivity activity = Robolectric.buildActivity(SocialHubActivity.class, intent).setup().visible().get();
        ListView inbox = activity.findViewById(R.id.message_list_view);
        // The new-message header, then the conversation.
        waitFor(() -> inbox.getCount() == 2 && inbox.getChildCount() == 2);
        // Child 0 is the new-message header, so the conversation is child 1; its messageTo view
        // shows the other party, reader1.
        assertEquals("reader1", ((TextView) inbox.getChildAt(1).findViewById(R.id.messageTo)).getText().toString());
        assertEquals("Hi writer", ((TextView) inbox.getChildAt(1).findViewById(R.id.messageBody)).getText().toString());
        // Robolectric records the intent instead of starting the chat, so getNextStartedActivity
        // returns it for the checks below.
        inbox.performItemClick(inbox.getChildAt(1), 1, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("reader1", opened.getStringExtra("INTENT_CHAT_USER_NAME"));
    }

    @Test
    public void newsFeedGroupsAFollowedUsersEventsAndExpandsTheGroup() {
        AtomicBoolean followed = new AtomicBoolean();
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("newcomer3", "third-pass"));
        // newcomer3 follows reader1 so that reader1's events reach newcomer3's news feed.
        AppState.getAppComponent().userManager().updateFollowState(true, Collections.singletonList("reader1"), new UserManager.FollowListener() {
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
        SocialHubActivity activity = Robolectric.buildActivity(SocialHubActivity.class, intent).setup().visible().get();
        ListView feed = activity.findViewById(R.id.news_feed_list_view);
        // Both of reader1's events first show as one collapsed group row.
        waitFor(() -> feed.getCount() == 1 && feed.getChildCount() == 1);
        assertEquals("reader1 has 2 updates", title(feed, 0));

        View expandTab = feed.getChildAt(0).findViewById(R.id.expand_tab_layout);
        // The first tap on the group's expand tab adds the two grouped events as rows, making
        // three.
        tap(expandTab);
        waitFor(() -> feed.getCount() == 3 && feed.getChildCount() == 3);
        assertEquals("reader1 commented on The Lighthouse Keeper", title(feed, 1));
        assertEquals("reader1 voted for Comet Night", title(feed, 2));
        // The same tab tapped again collapses the list back to the single group row.
        tap(expandTab);
        waitFor(() -> feed.getCount() == 1);
    }

    @Test
    public void anEmptyNewsFeedSaysSo() {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("writer2", "another-pass"));
        Intent intent = new Intent(AppState.getContext(), SocialHubActivity.class).putExtra("initial_tab_position", SocialHubTabs.Tab.NEWS_FEED - 1);
        SocialHubActivity activity = Robolectric.buildActivity(SocialHubActivity.class, intent).setup().visible().get();
        ListView feed = activity.findViewById(R.id.news_feed_list_view);
        waitFor(() -> feed.getCount() == 1 && feed.getChildCount() == 1);
        // The empty-feed header stands alone in the list.
        assertEquals(activity.getString(R.string.news_feed_no_news), ((TextView) feed.getChildAt(0).findViewById(R.id.empty_news_feed_title)).getText().toString());
    }

    private static void tap(View view) {
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState, so both events
        // happen at time 0 at the view's top-left corner and read as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String title(ListView list, int position) {
        // Looks up the row by child index, which matches the adapter position only while the list
        // is scrolled to its top.
        return ((TextView) list.getChildAt(position).findViewById(R.id.event_title)).getText().toString();
    }

    /** The row's text, once the list is scrolled to it (the rows need not all fit above the tab bar). */
    private static String body(RecyclerView list, int position) {
        // Scrolling and then idling lets the RecyclerView lay the row out;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.event_body_text)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        // The deadline is thirty seconds from the first call.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked only while the condition is false, so a condition that
            // already holds returns at once.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs pending main-looper work, where UI callbacks are queued, then sleeps
            // 20 ms so background work can progress.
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
