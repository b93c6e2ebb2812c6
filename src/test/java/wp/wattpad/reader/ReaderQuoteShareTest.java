/*
 * Checks sharing a paragraph from the scrolling reader as a quote. Holding a paragraph down shows
 * the selection bar, the Twitter button starts QuoteActivity with that paragraph's text, and the
 * Pinterest button starts nothing. Setup clears the stores, logs reader1 in, waits for syncs, adds
 * story 1001 to the library and picks scrolling mode. Teardown clears the stores through
 * ReaderActivityTest. Both tests find the first paragraph row the same way before holding it down.
 */
package wp.wattpad.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wp.wattpad.reader.ReaderActivityTest.open;
import static wp.wattpad.reader.ReaderActivityTest.waitFor;
import static wp.wattpad.reader.ReaderScrollingModeTest.shownParagraphs;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import wp.wattpad.AppState;
import wp.wattpad.TestAppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.reader.readingmodes.common.ReadingMode;
import wp.wattpad.reader.readingmodes.scrolling.ReaderListView;
import wp.wattpad.reader.readingmodes.scrolling.ReaderListViewContainer;
import wp.wattpad.ui.activities.QuoteActivity;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class ReaderQuoteShareTest extends WebApiTest {

    @Before
    public void logIn() throws Exception {
        new ReaderActivityTest().forgetStores();
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        TestAppState.awaitSyncs();
        // The story is in the library, so its parts are on the device.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserLibraryStoriesUrl("reader1", "1001"),
                Collections.emptyList(), HttpMethod.POST, ResponseType.JSON_OBJECT);
        AppState.getAppComponent().readerPreferences().setReadingMode(ReadingMode.SCROLLING);
    }

    @After
    public void forgetStores() throws Exception {
        new ReaderActivityTest().forgetStores();
    }

    @Test
    public void aParagraphHeldDownIsSharedAsAQuotePicture() throws Exception {
        ReaderActivity activity = open("1001", null, null);
        // getCurrentView is read only after the container exists; before that, findViewById would
        // return null.
        waitFor(() -> activity.findViewById(R.id.reader_list_container) != null);
        ReaderListView list = ((ReaderListViewContainer) activity.findViewById(R.id.reader_list_container)).getCurrentView();
        // Waiting for this sentence of the first part means the rows are bound.
        waitFor(() -> shownParagraphs(list).contains("The keeper read it by the lamp."));
        TextView first = null;
        // Rows without a content view are skipped. The wait above found the sentence in some row's
        // content view, so the loop ends before it runs out of rows.
        for (int i = 0; first == null; i++) {
            first = list.getChildAt(i).findViewById(R.id.content);
        }
        first.performLongClick();
        // Idling 300 ms runs the work the long click posted before the selection bar is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reader_selection_bar).getVisibility());

        activity.findViewById(R.id.reader_share_twitter).performClick();
        Intent quote = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuoteActivity.class.getName(), quote.getComponent().getClassName());
        // QuoteActivity gets the held paragraph's full text, untrimmed, under "quote_text".
        assertEquals(first.getText().toString(), quote.getStringExtra("quote_text"));
    }

    @Test
    public void aTextQuoteIsNotSharedToPinterest() throws Exception {
        ReaderActivity activity = open("1001", null, null);
        waitFor(() -> activity.findViewById(R.id.reader_list_container) != null);
        ReaderListView list = ((ReaderListViewContainer) activity.findViewById(R.id.reader_list_container)).getCurrentView();
        waitFor(() -> shownParagraphs(list).contains("The keeper read it by the lamp."));
        TextView first = null;
        for (int i = 0; first == null; i++) {
            first = list.getChildAt(i).findViewById(R.id.content);
        }
        first.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reader_selection_bar).getVisibility());

        // Quotes go as text to Facebook and Twitter only: Pinterest takes pictures.
        activity.findViewById(R.id.reader_share_pinterest).performClick();
        // Idling runs anything the click posted, so a null result means no activity was started,
        // not that one was still pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
