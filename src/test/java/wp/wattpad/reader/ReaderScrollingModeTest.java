/*
 * Tests the scrolling reading mode on story 1001. The first part shows as paragraph rows and the
 * next part is laid out below it, and a story opened at a later part starts from that part. A paid
 * part that was not bought is not laid out; going on instead opens its paywall, and comes back to
 * it after a cancel. shownParagraphs reads the texts of the rows on screen and is also used by the
 * quote and settings tests. ReaderSettingsBarTest calls logIn directly to reuse this setup.
 */
package wp.wattpad.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wp.wattpad.reader.ReaderActivityTest.open;
import static wp.wattpad.reader.ReaderActivityTest.title;
import static wp.wattpad.reader.ReaderActivityTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.TestAppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.reader.readingmodes.common.ReaderFragment;
import wp.wattpad.reader.readingmodes.common.ReadingMode;
import wp.wattpad.reader.readingmodes.scrolling.ReaderListView;
import wp.wattpad.reader.readingmodes.scrolling.ReaderListViewContainer;
import wp.wattpad.reader.ui.PaywallActivity;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class ReaderScrollingModeTest extends WebApiTest {

    @Before
    public void logIn() throws Exception {
        new ReaderActivityTest().forgetStores();
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        TestAppState.awaitSyncs();
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserLibraryStoriesUrl("reader1", "1001"),
                Collections.emptyList(), HttpMethod.POST, ResponseType.JSON_OBJECT);
        AppState.getAppComponent().readerPreferences().setReadingMode(ReadingMode.SCROLLING);
    }

    @After
    public void forgetStores() throws Exception {
        new ReaderActivityTest().forgetStores();
    }

    /** The texts of the paragraph rows on screen. */
    static List<String> shownParagraphs(ReaderListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows with no content view are skipped, so the list holds only paragraph rows, with
            // their texts trimmed.
            TextView text = list.getChildAt(i).findViewById(R.id.content);
            if (text != null) {
                texts.add(text.getText().toString().trim());
            }
        }
        return texts;
    }

    @Test
    public void partScrollsAsParagraphRowsAndTheNextPartFollows() throws Exception {
        ReaderActivity activity = open("1001", null, null);
        waitFor(() -> activity.findViewById(R.id.reader_list_container) != null);
        ReaderListViewContainer lists = activity.findViewById(R.id.reader_list_container);
        ReaderListView list = lists.getCurrentView();
        waitFor(() -> shownParagraphs(list).contains("The keeper read it by the lamp."));
        // In this mode the reader_paragraphs view is hidden and the list container shows the text.
        assertEquals(View.GONE, activity.findViewById(R.id.reader_paragraphs).getVisibility());
        // The first row is the first paragraph of part one.
        assertEquals("The tide left a green bottle on the rocks.", shownParagraphs(list).get(0));

        // The part after is made ready below while the reader is near the end of this one, and
        // paging on from the end shows it.
        waitFor(() -> lists.getBottomView().getCount() == 5);
        ReaderFragment fragment = (ReaderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.reader_mode_container);
        // Each pass pages forward until a sentence of "The Letter" shows in the same list object
        // read at the start, which is then titled "The Letter".
        waitFor(() -> {
            if (shownParagraphs(list).contains("Still, the ink was fresh.")) {
                return true;
            }
            fragment.showNextPage();
            return false;
        });
        assertEquals("The Letter", title(activity));
    }

    @Test
    public void aPaidPartNotBoughtIsNotLaidOutBelowAndGoingOnOpensItsPaywall() throws Exception {
        // The third part is sold with coins, and reader1 has not bought it.
        ReaderActivity activity = open("1001", "100102", null);
        waitFor(() -> activity.findViewById(R.id.reader_list_container) != null);
        ReaderListViewContainer lists = activity.findViewById(R.id.reader_list_container);
        ReaderListView list = lists.getCurrentView();
        waitFor(() -> shownParagraphs(list).contains("Still, the ink was fresh."));
        ReaderFragment fragment = (ReaderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.reader_mode_container);
        String paid = "He wrote back and threw the bottle into the sea.";
        waitFor(() -> {
            // These assertions run on every pass, so the paid paragraph must be absent and nothing
            // laid out below right up to the moment the paywall starts.
            assertFalse(shownParagraphs(list).contains(paid));
            assertEquals(0, lists.getBottomView().getCount());
            // peekNextStartedActivity looks without taking the intent, which is left for
            // getNextStartedActivity below.
            if (shadowOf(activity).peekNextStartedActivity() != null) {
                return true;
            }
            fragment.showNextPage();
            return false;
        });
        Intent paywall = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("100103", paywall.getStringExtra("partId"));

        // Left without buying, the second part stays; scrolling to rest at its end opens the paywall again.
        shadowOf(activity).receiveResult(paywall, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The Letter", title(activity));
        assertTrue(shownParagraphs(list).contains("Still, the ink was fresh."));
        assertFalse(shownParagraphs(list).contains(paid));
        // Calling the list's scroll listener with SCROLL_STATE_IDLE acts as the scroll coming to
        // rest at the part's end. That starts the paywall again for part 100103, and the paid text
        // still does not appear.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100103", shadowOf(activity).getNextStartedActivity().getStringExtra("partId"));
        assertFalse(shownParagraphs(list).contains(paid));
    }

    @Test
    public void aStoryOpenedAtALaterPartScrollsFromThatPart() throws Exception {
        ReaderActivity activity = open("1001", "100102", null);
        waitFor(() -> activity.findViewById(R.id.reader_list_container) != null);
        ReaderListView list = ((ReaderListViewContainer) activity.findViewById(R.id.reader_list_container)).getCurrentView();
        waitFor(() -> shownParagraphs(list).contains("Still, the ink was fresh."));
        assertEquals("The Letter", title(activity));
        // The first row is the first paragraph of the second part, not of part one.
        assertEquals("It was signed by a ship that had sunk fifty years before.", shownParagraphs(list).get(0));
    }
}
