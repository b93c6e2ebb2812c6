/*
 * Covers the message board tab of writer2's profile as seen by reader1. A message is posted
 * through ProfilePublicMessageEditActivity, opened from the board's post button. The test then
 * reopens the profile, opens the reply screen from the message row, adds and deletes a reply, and
 * finally deletes the message from the menu. Each step is checked against both the screen and a
 * fresh read of the server's board. Helpers build the next activity from the intent the previous
 * one started, and waitFor drives the main looper while it polls.
 */
package wp.wattpad.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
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
import wp.wattpad.feed.items.MessageFeedItem;
import wp.wattpad.models.Message;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

/**
 * A message is posted on a user's board from the profile's message board tab, shown there,
 * replied to and the reply deleted, on the server and on screen; blank text is not posted.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePublicMessageEditActivityTest extends WebApiTest {

    /**
     * Runs before each test, so every post is made as reader1.
     */
    @Before
    public void logIn() {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
    }

    @Test
    public void messageIsPostedRepliedToAndReplyDeleted() {
        ProfileActivity profile = openProfile();
        board(profile).findViewById(R.id.post_message_button).performClick();
        // The edit screen is built by hand from the intent that the board's button started,
        // because Robolectric does not launch it.
        ProfilePublicMessageEditActivity writer = next(profile);
        send(writer, "Loved your lighthouse story");
        waitFor(writer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(writer).getResultCode());
        // Index 0 is the posted message; the board is empty at the end of each test, so it holds
        // only this one.
        assertEquals("Loved your lighthouse story", board().optJSONObject(0).optString("body"));

        // A second, fresh profile, so the board's list is filled from the server and includes the
        // new message.
        ProfileActivity shown = openProfile();
        ListView messages = board(shown).findViewById(R.id.conversations_feed_listview);
        // The post row heads the list; the message follows it.
        waitFor(() -> messages.getCount() == 2 && messages.getItemAtPosition(1) instanceof MessageFeedItem);
        // With a null convertView the adapter inflates a new row for position 1, whose text can
        // then be read.
        View row = messages.getAdapter().getView(1, null, messages);
        assertEquals("reader1 posted a message", text(row, R.id.event_title));
        assertEquals("Loved your lighthouse story", text(row, R.id.message_body));
        row.findViewById(R.id.reply_button).performClick();
        ProfilePublicMessageEditActivity replies = next(shown);
        assertEquals("Loved your lighthouse story", text(replies, R.id.public_message_parent_body));
        send(replies, "Thanks!");
        ListView list = replies.findViewById(R.id.public_message_replies);
        waitFor(() -> list.getCount() == 1);
        assertEquals(1, board().optJSONObject(0).optInt("numReplies"));

        // Called directly with the reply taken from the list, so no confirmation step in the UI is
        // involved.
        replies.onDeleteClicked((Message) list.getItemAtPosition(0));
        waitFor(() -> list.getCount() == 0);
        assertEquals(0, board().optJSONObject(0).optInt("numReplies"));

        // Deleting the parent message finishes the screen. Its result intent carries the flag
        // checked below.
        shadowOf(replies).clickMenuItem(R.id.message_menu_delete);
        waitFor(replies::isFinishing);
        assertTrue(shadowOf(replies).getResultIntent().getBooleanExtra("INTENT_REPLY_PARENT_MESSAGE_ITEM_DELETED", false));
        assertEquals(0, board().length());
    }

    @Test
    public void blankMessageIsNotPosted() {
        ProfileActivity profile = openProfile();
        board(profile).findViewById(R.id.post_message_button).performClick();
        ProfilePublicMessageEditActivity writer = next(profile);
        send(writer, "  ");
        // Idling the main looper lets the snackbar be shown before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Write something first.", text(writer, com.google.android.material.R.id.snackbar_text));
        assertEquals(0, board().length());
    }

    private static ProfileActivity openProfile() {
        return Robolectric.buildActivity(ProfileActivity.class, ProfileActivity.newIntent(AppState.getContext(), "writer2")).setup().get();
    }

    /** The profile's message board tab, once the user is loaded and the tab is shown. */
    private static View board(ProfileActivity profile) {
        // pagerAdapter is set only once the profile's user has loaded, so the tab cannot be chosen
        // before then.
        waitFor(() -> profile.pagerAdapter != null);
        // Index 2 is the message board tab, the one these tests use.
        profile.viewPager.setCurrentItem(2);
        // The fragment's view can exist before the board's content is in it, so the wait also
        // requires the post button.
        waitFor(() -> profile.pagerAdapter.tabs.get(2).getView() != null
                && profile.pagerAdapter.tabs.get(2).getView().findViewById(R.id.post_message_button) != null);
        return profile.pagerAdapter.tabs.get(2).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ProfilePublicMessageEditActivity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ProfilePublicMessageEditActivity.class, intent).setup().get();
    }

    private static void send(ProfilePublicMessageEditActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.public_message_edit_text)).setText(text);
        activity.findViewById(R.id.public_message_send_button).performClick();
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null instead of throwing when the view is absent, so a missing snackbar fails
        // the assertEquals with the null.
        return view == null ? null : view.getText().toString();
    }

    private static JSONArray board() {
        JSONObject page = (JSONObject) AppState.getAppComponent().connectionUtils().request(
                UrlManager.getUserMessagesUrl("writer2"), null, HttpMethod.GET, ResponseType.JSON_OBJECT);
        // The messages array of writer2's board page. An empty board gives length 0.
        return page.optJSONArray("messages");
    }

    /**
     * Polls for up to 20 seconds and fails with "timed out" once the deadline passes. Each pass
     * idles the main looper, so callbacks posted by background work run, and then sleeps 20 ms. An
     * interrupt turns into an AssertionError.
     */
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
