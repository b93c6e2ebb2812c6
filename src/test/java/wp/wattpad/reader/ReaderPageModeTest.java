package wp.wattpad.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static wp.wattpad.reader.ReaderActivityTest.open;
import static wp.wattpad.reader.ReaderActivityTest.title;
import static wp.wattpad.reader.ReaderActivityTest.waitFor;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import wp.wattpad.AppState;
import wp.wattpad.TestAppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.reader.readingmodes.common.ReadingMode;
import wp.wattpad.reader.readingmodes.paging.ReaderPageFragment;
import wp.wattpad.reader.readingmodes.paging.ReaderPagerAdapter;
import wp.wattpad.reader.readingmodes.paging.ReaderViewPager;
import wp.wattpad.util.UrlManager;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class ReaderPageModeTest extends WebApiTest {

    @Before
    public void logIn() throws Exception {
        new ReaderActivityTest().forgetStores();
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        TestAppState.awaitSyncs();
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserLibraryStoriesUrl("reader1", "1001"),
                Collections.emptyList(), HttpMethod.POST, ResponseType.JSON_OBJECT);
        AppState.getAppComponent().readerPreferences().setReadingMode(ReadingMode.PAGING);
    }

    @After
    public void forgetStores() throws Exception {
        new ReaderActivityTest().forgetStores();
    }

    /** The text of the page on screen, else "". */
    static String shownPage(ReaderActivity activity) {
        ReaderViewPager pager = activity.findViewById(R.id.reading_paging_pager);
        ReaderPagerAdapter adapter = pager != null ? (ReaderPagerAdapter) pager.getAdapter() : null;
        ReaderPageFragment page = adapter != null ? adapter.getFragments().get(pager.getCurrentItem()) : null;
        return page != null && page.getContentView() != null ? page.getContentView().getText().toString() : "";
    }

    @Test
    @Config(qualifiers = "h720dp")
    public void partIsLaidOutInPagesAndPagingOnReachesTheNextPart() throws Exception {
        ReaderActivity activity = open("1001", null, null);
        waitFor(() -> shownPage(activity).startsWith("The tide left a green bottle on the rocks."));
        ReaderViewPager pager = activity.findViewById(R.id.reading_paging_pager);
        assertEquals(View.GONE, activity.findViewById(R.id.reader_paragraphs).getVisibility());

        // Paging on from the part's last page lays out the next part's first page.
        waitFor(() -> {
            if (shownPage(activity).contains("Still, the ink was fresh.")) {
                return true;
            }
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            return false;
        });
        assertEquals("The Letter", title(activity));
    }

    @Test
    @Config(qualifiers = "h720dp")
    public void pagesOpenAtAPositionSyncedFromAnotherDevice() throws Exception {
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getSyncReadingPositionUrl(), Arrays.asList(
                new KeyValuePair("story_id", "1001"), new KeyValuePair("part_id", "100103"), new KeyValuePair("position", "0")),
                HttpMethod.POST, ResponseType.JSON_OBJECT);
        ReaderActivity activity = open("1001", null, null);
        // The position may come while the pages are still being bound: they follow it once they show.
        waitFor(() -> shownPage(activity).startsWith("He wrote back and threw the bottle into the sea."));
        assertEquals("The Answer", title(activity));
    }
}
