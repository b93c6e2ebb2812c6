/*
 * Checks that opening the reader with comment-link extras lands on the linked comment. A plain
 * comment id opens the part's comment sheet with that comment selected. A reply id together with
 * its parent id opens the parent's replies sheet with the reply selected. Each test posts as
 * writer2, signs in as reader1, adds story 1001 to the library and only then builds the reader, so
 * the linked comments exist when the sheet loads.
 */
package wp.wattpad.reader.comment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.TestAppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.reader.ReaderActivityTest;
import wp.wattpad.reader.comment.view.deeplink.CommentDeepLinkDialogFragment;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

@RunWith(RobolectricTestRunner.class)
public class ReaderCommentLinkTest extends WebApiTest {

    @Before
    @After
    public void forgetStores() throws Exception {
        // Carries both @Before and @After, so stored data is cleared before and after every test.
        new ReaderActivityTest().forgetStores();
    }

    /** Loading a story takes a while on a busy machine. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 600 times at 50 ms, about 30 seconds, idling the main looper between checks;
        // the final assert fails the test on timeout.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aLinkToACommentOpensThePartsCommentSheetAtThatComment() throws Exception {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("writer2", "another-pass"));
        AppState.getAppComponent().commentApi().submitComment("100101", "Lovely start").blockingGet();
        // The linked comment is the second one, so a sheet that selected the first item by default
        // would fail.
        JSONObject linked = AppState.getAppComponent().commentApi().submitComment("100101", "The bottle is green").blockingGet();
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        TestAppState.awaitSyncs();
        addStoryToLibrary();

        ReaderActivity activity = Robolectric.buildActivity(ReaderActivity.class, ReaderActivity.newIntent(AppState.getContext(),
                "1001", "100101", null, false).putExtra("reader_comment_id", linked.getString("id"))).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(CommentDialogFragment.TAG) != null);
        CommentDialogFragment sheet = (CommentDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CommentDialogFragment.TAG);
        // getSelectedPosition stays negative until the linked comment is found and selected.
        waitFor(() -> sheet.adapter != null && sheet.adapter.getSelectedPosition() >= 0);
        assertEquals("The bottle is green", sheet.adapter.getComments().get(sheet.adapter.getSelectedPosition()).getText());
    }

    @Test
    public void aLinkToAReplyOpensItsParentsRepliesAtTheReply() throws Exception {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("writer2", "another-pass"));
        String parentId = AppState.getAppComponent().commentApi().submitComment("100101", "Lovely start").blockingGet().getString("id");
        AppState.getAppComponent().commentApi().likeComment(parentId, "Thank you").blockingGet();
        // The second call's response supplies the reply id. Another reply is posted first, so
        // selecting the first reply would fail the check.
        String replyId = AppState.getAppComponent().commentApi().likeComment(parentId, "Green as glass").blockingGet().getString("id");
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        TestAppState.awaitSyncs();
        addStoryToLibrary();

        ReaderActivity activity = Robolectric.buildActivity(ReaderActivity.class, ReaderActivity.newIntent(AppState.getContext(),
                "1001", "100101", null, false).putExtra("reader_comment_id", replyId).putExtra("reader_comment_parent_id", parentId)).setup().get();
        // replies() may return null until the replies sheet is added, so each check guards the
        // next before the adapter is read.
        waitFor(() -> replies(activity) != null && replies(activity).adapter != null && replies(activity).adapter.getSelectedPosition() >= 0);
        CommentDialogFragment replies = replies(activity);
        assertEquals("Green as glass", replies.adapter.getComments().get(replies.adapter.getSelectedPosition()).getText());
    }

    /** The reader loads a story's metadata through the user's library. */
    private static void addStoryToLibrary() throws Exception {
        // Posts an empty form body to reader1's library URL for story 1001.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserLibraryStoriesUrl("reader1", "1001"),
                Collections.emptyList(), HttpMethod.POST, ResponseType.JSON_OBJECT);
    }

    /** The replies sheet opened over the part's comment sheet, else null. */
    private static CommentDialogFragment replies(ReaderActivity activity) {
        // CommentDeepLinkDialogFragment is itself a CommentDialogFragment, so it is excluded by
        // hand; the first other match, in the manager's fragment order, is returned.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommentDialogFragment && !(fragment instanceof CommentDeepLinkDialogFragment)) {
                return (CommentDialogFragment) fragment;
            }
        }
        return null;
    }
}
