/*
 * Robolectric tests of the paging reading mode against the web API from WebApiTest. Each runs on a
 * 720dp tall screen, so where a part's text breaks into pages stays fixed. logIn clears stores,
 * logs reader1 in, waits for syncs, posts story 1001 to the user's library and sets the reading
 * mode to paging before any activity opens. shownPage, shownMarkers and shownMedia each find the
 * pager's current ReaderPageFragment and return its text, its comment marker container or its
 * header media strip. The tests poll these helpers through waitFor while they page or tap. They
 * cover paging across parts, a position synced from elsewhere, opening at a paragraph, paywalls
 * when paging into locked parts either way, comment markers with their dialog, and a part's header
 * picture.
 */
package wp.wattpad.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wp.wattpad.reader.ReaderActivityTest.open;
import static wp.wattpad.reader.ReaderActivityTest.title;
import static wp.wattpad.reader.ReaderActivityTest.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import wp.wattpad.media.activities.MediaSlideshowActivity;
import wp.wattpad.reader.comment.model.CommentDialogViewModel;
import wp.wattpad.reader.comment.view.CommentDialogFragment;
import wp.wattpad.reader.readingmodes.common.ReadingMode;
import wp.wattpad.reader.readingmodes.paging.ReaderPageFragment;
import wp.wattpad.reader.readingmodes.paging.ReaderPagerAdapter;
import wp.wattpad.reader.readingmodes.paging.ReaderViewPager;
import wp.wattpad.reader.ui.PaywallActivity;
import wp.wattpad.util.UrlManager;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class ReaderPageModeTest extends WebApiTest {

    @Before
    public void logIn() throws Exception {
        // Stores are cleared first so that state left by an earlier test does not leak into this
        // login.
        new ReaderActivityTest().forgetStores();
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        // The syncs started by login are allowed to finish before the next request is sent.
        TestAppState.awaitSyncs();
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserLibraryStoriesUrl("reader1", "1001"),
                Collections.emptyList(), HttpMethod.POST, ResponseType.JSON_OBJECT);
        // The mode has to be set before open is called, because the activity reads it when it
        // starts.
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
        // The current item is used as an index into the adapter's fragment list. Each earlier null
        // check makes the helper return an empty string rather than throw while the pager is still
        // being built.
        ReaderPageFragment page = adapter != null ? adapter.getFragments().get(pager.getCurrentItem()) : null;
        return page != null && page.getContentView() != null ? page.getContentView().getText().toString() : "";
    }

    @Test
    @Config(qualifiers = "h720dp")
    public void partIsLaidOutInPagesAndPagingOnReachesTheNextPart() throws Exception {
        ReaderActivity activity = open("1001", null, null);
        waitFor(() -> shownPage(activity).startsWith("The tide left a green bottle on the rocks."));
        ReaderViewPager pager = activity.findViewById(R.id.reading_paging_pager);
        // In paging mode the scrolling paragraph list is gone entirely.
        assertEquals(View.GONE, activity.findViewById(R.id.reader_paragraphs).getVisibility());

        // Paging on from the part's last page lays out the next part's first page.
        waitFor(() -> {
            // Each poll either finds the second part's text or pages on by one. The loop walks
            // forward through the first part's pages until the next part shows.
            if (shownPage(activity).contains("Still, the ink was fresh.")) {
                return true;
            }
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            return false;
        });
        // Reaching that text means the pager has moved into part 100102, whose title is checked
        // here.
        assertEquals("The Letter", title(activity));
    }

    @Test
    @Config(qualifiers = "h720dp")
    public void pagesOpenAtAPositionSyncedFromAnotherDevice() throws Exception {
        // Reading position 0 of part 100102 is stored on the server before opening, so the reader
        // has to move there rather than start at part 100101.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getSyncReadingPositionUrl(), Arrays.asList(
                new KeyValuePair("story_id", "1001"), new KeyValuePair("part_id", "100102"), new KeyValuePair("position", "0")),
                HttpMethod.POST, ResponseType.JSON_OBJECT);
        ReaderActivity activity = open("1001", null, null);
        // The position may come while the pages are still being bound: they follow it once they show.
        waitFor(() -> shownPage(activity).startsWith("It was signed by a ship"));
        assertEquals("The Letter", title(activity));
    }

    @Test
    @Config(qualifiers = "h720dp")
    public void aStoryOpenedAtAParagraphShowsThePageFromThatParagraph() throws Exception {
        // Opening at paragraph p1c of part 100101 should show a page that starts with p1c's text,
        // not with the part's first line.
        ReaderActivity activity = open("1001", "100101", "p1c");
        waitFor(() -> shownPage(activity).startsWith("The keeper read it by the lamp."));
        assertEquals("The Bottle", title(activity));
    }

    @Test
    @Config(qualifiers = "h720dp")
    public void pagingOnIntoALockedPartOpensItsPaywall() throws Exception {
        // The third part is sold with coins, and reader1 has not bought it.
        ReaderActivity activity = open("1001", "100102", null);
        waitFor(() -> shownPage(activity).startsWith("It was signed by a ship"));
        ReaderViewPager pager = activity.findViewById(R.id.reading_paging_pager);
        waitFor(() -> {
            // The check runs inside the loop, so the locked part's text must never show at any
            // step, not just at the end.
            assertFalse(shownPage(activity).contains("He wrote back"));
            // Peeking leaves the intent in place, so getNextStartedActivity below can still take
            // it.
            if (shadowOf(activity).peekNextStartedActivity() != null) {
                return true;
            }
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            return false;
        });
        Intent paywall = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), paywall.getComponent().getClassName());
        // The paywall is for part 100103, the one just after the part opened.
        assertEquals("100103", paywall.getStringExtra("partId"));
        // Unless the part is bought, the reader stays on the last page of theirs, not on a loading page.
        waitFor(() -> shownPage(activity).contains("Still, the ink was fresh."));
    }

    @Test
    @Config(qualifiers = "h720dp")
    public void pagingBackIntoALockedPartOpensItsPaywall() throws Exception {
        // The position kept on the server (another test may have moved it on) is the second part.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getSyncReadingPositionUrl(), Arrays.asList(
                new KeyValuePair("story_id", "1001"), new KeyValuePair("part_id", "100102"), new KeyValuePair("position", "0")),
                HttpMethod.POST, ResponseType.JSON_OBJECT);
        ReaderActivity activity = open("1001", "100102", null);
        waitFor(() -> shownPage(activity).contains("It was signed by a ship"));
        // The first part is locked by hand after the story loads, so that paging backward runs
        // into a paywall.
        activity.getStory().getParts().get(0).setLocked(true);
        ReaderViewPager pager = activity.findViewById(R.id.reading_paging_pager);
        waitFor(() -> {
            assertFalse(shownPage(activity).contains("The keeper read it by the lamp."));
            if (shadowOf(activity).peekNextStartedActivity() != null) {
                return true;
            }
            pager.setCurrentItem(pager.getCurrentItem() - 1);
            return false;
        });
        // The paywall names part 100101, the part just locked.
        assertEquals("100101", shadowOf(activity).getNextStartedActivity().getStringExtra("partId"));
        // Once the paywall opens, the reader goes back to the second part's page.
        waitFor(() -> shownPage(activity).contains("It was signed by a ship"));
    }

    /** The comment markers beside the text of the page on screen, else null. */
    static ViewGroup shownMarkers(ReaderActivity activity) {
        ReaderViewPager pager = activity.findViewById(R.id.reading_paging_pager);
        ReaderPagerAdapter adapter = pager != null ? (ReaderPagerAdapter) pager.getAdapter() : null;
        ReaderPageFragment page = adapter != null ? adapter.getFragments().get(pager.getCurrentItem()) : null;
        // Same lookup as shownPage, but it returns the marker container from the fragment's whole
        // view.
        return page != null && page.getView() != null ? page.getView().findViewById(R.id.page_comments_container) : null;
    }

    @Test
    @Config(qualifiers = "h720dp")
    public void aCommentedParagraphHasAMarkerThatOpensItsComments() throws Exception {
        webApi.addParagraphComment("100101", "p1b", "writer2", "Who folded it?");
        ReaderActivity activity = open("1001", null, null);
        // Both checks are needed because the container can exist before its markers have been
        // added.
        waitFor(() -> shownMarkers(activity) != null && shownMarkers(activity).getChildCount() > 0);
        ViewGroup markers = shownMarkers(activity);
        assertEquals(View.VISIBLE, markers.getVisibility());
        // Exactly one marker shows, because only p1b has a comment.
        assertEquals(1, markers.getChildCount());

        markers.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommentDialogFragment dialog = (CommentDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CommentDialogFragment.TAG);
        // The dialog receives the span of the tapped paragraph through this argument.
        CommentDialogViewModel shown = dialog.getArguments().getParcelable("KEY_DIALOG_VIEW_MODEL");
        assertEquals("100101", shown.getSpan().getPartId());
        assertEquals("p1b", shown.getSpan().getParagraphId());
        // The span carries the full text of p1b.
        assertEquals("Inside it lay a letter, dry and folded twice.", shown.getSpan().getText());

        // A comment typed there reaches the server.
        Dialog sheet = dialog.getDialog();
        ((EditText) sheet.findViewById(R.id.comment_box)).setText("The keeper did.");
        sheet.findViewById(R.id.comment_post_btn).performClick();
        // The post is sent off the main thread, so the test polls the server's comment bodies for
        // the part.
        waitFor(() -> webApi.commentBodies("100101").contains("The keeper did."));
    }

    /** The media strip in the header of the page on screen, else null. */
    static ViewGroup shownMedia(ReaderActivity activity) {
        ReaderViewPager pager = activity.findViewById(R.id.reading_paging_pager);
        ReaderPagerAdapter adapter = pager != null ? (ReaderPagerAdapter) pager.getAdapter() : null;
        ReaderPageFragment page = adapter != null ? adapter.getFragments().get(pager.getCurrentItem()) : null;
        // Same lookup as shownMarkers, but it returns the header's media container.
        return page != null && page.getView() != null ? page.getView().findViewById(R.id.media_pager_container) : null;
    }

    @Test
    @Config(qualifiers = "h720dp")
    public void aPartsPictureIsShownInItsHeaderAndATapOpensTheSlideshowOnIt() throws Exception {
        ReaderActivity activity = open("1001", "100102", null);
        // One child means the part has one picture.
        waitFor(() -> shownMedia(activity) != null && shownMedia(activity).getChildCount() == 1);
        assertEquals(View.VISIBLE, shownMedia(activity).getVisibility());
        // The part's text still fits under the taller header, on its first page.
        assertTrue(shownPage(activity), shownPage(activity).contains("Still, the ink was fresh."));

        shownMedia(activity).getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaSlideshowActivity.class.getName(), started.getComponent().getClassName());
        // The slideshow gets the part's single image as its whole media list.
        assertArrayEquals(new String[] {"https://img.storyapp.example/100102.jpg"}, started.getStringArrayExtra("media_data"));
        // Start index 0 is that one image. The default of -1 makes the check fail if the extra is
        // missing.
        assertEquals(0, started.getIntExtra("media_start", -1));
    }
}
