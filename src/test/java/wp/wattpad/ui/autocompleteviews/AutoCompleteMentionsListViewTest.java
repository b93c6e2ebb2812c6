/*
 * Attaches a real AutoCompleteMentionsListView to an anchor view and an EditText in a bare
 * activity, after the logged-in account follows one user through UserManager. Tests type into the
 * text box, wait until the adapter holds the expected suggestion, and then check the text and the
 * list's visibility. waitFor idles the main looper between checks and fails with "timed out" after
 * 20 seconds.
 */
package wp.wattpad.ui.autocompleteviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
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
import wp.wattpad.profile.UserManager;

/**
 * Mentions while writing a comment or post: "@" offers the users followed, "@term"
 * the users the search finds; a tap puts the mention in the text.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoCompleteMentionsListViewTest extends WebApiTest {
    private AutoCompleteMentionsListView mentions;
    private EditText textBox;

    @Before
    public void attach() {
        assertTrue(AppState.getAppComponent().authenticationManager().loginWithPassword("reader1", "secret-pass"));
        // The follow callback may come from another thread, hence an AtomicBoolean; a failed
        // follow leaves it false, and setup times out in waitFor.
        AtomicBoolean followed = new AtomicBoolean();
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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        View anchor = new View(activity);
        textBox = new EditText(activity);
        mentions = new AutoCompleteMentionsListView(activity);
        root.addView(anchor);
        root.addView(textBox);
        root.addView(mentions);
        activity.setContentView(root);
        // attach receives an anchor and a text box that are already in the activity's content.
        mentions.attach(anchor, textBox, activity);
    }

    @Test
    public void atSignOffersFollowedUsersAndTapInsertsTheMention() {
        type("Hi @");
        waitFor(() -> mentions.adapter.getCount() == 1);
        assertEquals("writer2", mentions.adapter.getItem(0).getUsername());

        // A null view is passed; position 0 alone picks the row tapped.
        mentions.performItemClick(null, 0, 0);
        assertEquals("Hi @writer2 ", textBox.getText().toString());
        assertEquals(View.GONE, mentions.getVisibility());
    }

    @Test
    public void termSearchesUsersAndPlainTextHidesTheList() {
        type("@new");
        waitFor(() -> mentions.adapter.getCount() == 1);
        assertEquals("newcomer3", mentions.adapter.getItem(0).getUsername());
        assertEquals(View.VISIBLE, mentions.getVisibility());

        // Typing continues at the caret, so the text becomes "@new there"; the space ends the term
        // and hides the list at once, with no wait.
        type(" there");
        assertEquals(View.GONE, mentions.getVisibility());
    }

    private void type(String text) {
        // Inserting at the selection end lets successive calls build one string, as a user typing
        // would.
        textBox.getText().insert(textBox.getSelectionEnd(), text);
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        // The condition is checked before the deadline, so a condition that is already true
        // returns without idling.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wrapping the interruption in an AssertionError keeps waitFor free of checked
                // exceptions.
                throw new AssertionError(e);
            }
        }
    }
}
