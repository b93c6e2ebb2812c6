/*
 * Checks that page mode puts an inline comment marker beside each commented paragraph, with
 * comments seeded through the web API from WebApiTest. Before each test it logs in with the paging
 * setup from ReaderPageModeTest, and after each test it clears stores with ReaderActivityTest.
 * hasMarker searches the shown page's markers by the paragraph id in each marker's CommentSpan
 * tag, and both tests poll it. One test checks that comment counts arriving after layout still add
 * a marker. The other checks that the dialog's next button moves to the following commented
 * paragraph.
 */
package wp.wattpad.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static wp.wattpad.reader.ReaderActivityTest.open;
import static wp.wattpad.reader.ReaderActivityTest.waitFor;
import static wp.wattpad.reader.ReaderPageModeTest.shownMarkers;
import static wp.wattpad.reader.ReaderPageModeTest.shownPage;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.reader.comment.view.CommentDialogFragment;
import wp.wattpad.util.spannable.CommentSpan;
import wp.wpbeta.R;

/** Inline comment markers in page mode, each test with its own web API stand-in (comments stay put). */
@RunWith(RobolectricTestRunner.class)
public class ReaderCommentMarkersTest extends WebApiTest {

    @Before
    public void logIn() throws Exception {
        // This also switches the reading mode to paging, and the markers checked here only exist
        // in page view.
        new ReaderPageModeTest().logIn();
    }

    @After
    public void forgetStores() throws Exception {
        new ReaderActivityTest().forgetStores();
    }

    /** Whether the page on screen has a marker beside the paragraph. */
    static boolean hasMarker(ReaderActivity activity, String paragraphId) {
        ViewGroup markers = shownMarkers(activity);
        // The null check lets the helper return false while no page is laid out, so waitFor can
        // keep polling instead of failing on an exception.
        for (int i = 0; markers != null && i < markers.getChildCount(); i++) {
            // Every child of the marker container is expected to carry a CommentSpan tag, and the
            // cast depends on that.
            if (paragraphId.equals(((CommentSpan) markers.getChildAt(i).getTag()).getParagraphId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    @Config(qualifiers = "h720dp")
    public void aPageLaidOutBeforeItsCommentCountsGetsItsMarkerWhenTheyArrive() throws Exception {
        ReaderActivity activity = open("1001", null, null);
        // Waiting for the part to be registered as well as for the text means the no-marker check
        // below runs only after a first round of counts has been handled, not before any have
        // arrived.
        waitFor(() -> shownPage(activity).startsWith("The tide left a green bottle on the rocks.")
                && AppState.getAppComponent().commentManager().isPartRegistered("100101"));
        assertEquals(false, hasMarker(activity, "p1b"));

        // The part's counts are asked for again, and come in after the page is laid out.
        webApi.addParagraphComment("100101", "p1b", "writer2", "Who folded it?");
        // Clearing the manager drops what it knew about the part, so the search that follows asks
        // for counts again and can pick up the comment just added.
        AppState.getAppComponent().commentManager().clear();
        activity.searchForCommentedParts();
        waitFor(() -> hasMarker(activity, "p1b"));
    }

    @Test
    @Config(qualifiers = "h720dp")
    public void theCommentDialogMovesOnToTheNextCommentedParagraph() throws Exception {
        webApi.addParagraphComment("100101", "p1a", "writer2", "Whose bottle?");
        webApi.addParagraphComment("100101", "p1c", "writer2", "Which lamp?");
        ReaderActivity activity = open("1001", null, null);
        waitFor(() -> hasMarker(activity, "p1a") && hasMarker(activity, "p1c"));

        ViewGroup markers = shownMarkers(activity);
        // Only the marker whose span names p1a is clicked, wherever it sits among the children.
        for (int i = 0; i < markers.getChildCount(); i++) {
            if ("p1a".equals(((CommentSpan) markers.getChildAt(i).getTag()).getParagraphId())) {
                markers.getChildAt(i).performClick();
            }
        }
        // Running the main looper lets the work posted by the click finish, so the dialog fragment
        // can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        CommentDialogFragment dialog = (CommentDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CommentDialogFragment.TAG);
        View next = dialog.getDialog().findViewById(R.id.button_right);
        // The next button shows because p1c, further on, also has a comment.
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This is the text of p1c. p1b has no comment in this test, so next skips from p1a
        // straight to p1c.
        assertEquals("The keeper read it by the lamp.",
                ((TextView) dialog.getDialog().findViewById(R.id.text_preview)).getText().toString());
    }
}
