/*
 * Exercises CommentDialogFragment against webApi. One test covers listing, posting, ignoring blank
 * text, reporting another user's comment, replying, deleting one's own comment and resending a
 * failed one, all on part 100101. The other opens the reader on part 100102, taps its comments
 * button and checks that the sheet lists that part's comment. Each test posts a comment as writer2
 * and then signs in as reader1, so the list mixes other users' comments with the reader's own.
 * Later steps depend on earlier ones, since adapter positions and server counts carry over.
 */
package wp.wattpad.reader.comment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import wp.wattpad.AppState;
import wp.wattpad.TestAppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.models.Comment;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.reader.ReaderActivityTest;
import wp.wattpad.reader.comment.model.CommentDialogStory;
import wp.wattpad.reader.comment.model.CommentDialogViewModel;
import wp.wattpad.report.HelpCenterTest;
import wp.wattpad.report.ReportActivity;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.spannable.CommentSpan;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class CommentDialogFragmentTest extends WebApiTest {

    /** A screen that hosts comment dialogs, as the reader does. */
    public static class Host extends AppCompatActivity implements CommentDialogCallbacks {
        /**
         * Set when the fragment calls onDismiss on its host.
         */
        boolean dismissed;

        @Override
        public void onDismiss() {
            dismissed = true;
        }

        @Override
        public void onDialogBackPressed() {
        }

        @Override
        public void onSpanSelected(CommentSpan span) {
        }
    }

    /**
     * Polls the condition up to 600 times with 50 ms sleeps, about 30 seconds, and runs pending
     * main-looper tasks between checks. The final assert makes a timeout fail the test instead of
     * passing it silently.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Types into the dialog's comment box and taps post, as a user would.
     */
    private static void post(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.comment_box)).setText(text);
        dialog.findViewById(R.id.comment_post_btn).performClick();
    }

    private static RecyclerView list(CommentDialogFragment fragment) {
        return fragment.getDialog().findViewById(R.id.comment_list_view);
    }

    @Test
    public void commentsAreListedPostedRepliedToReportedAndDeleted() throws Exception {
        // Another reader's comment is on the part already.
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("writer2", "another-pass"));
        // Posted as writer2 so that the list holds a comment by another user.
        AppState.getAppComponent().commentApi().submitComment("100101", "Lovely start").blockingGet();
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        TestAppState.awaitSyncs();

        // The fragment is shown from a bare Host activity instead of the reader screen.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Part part = new Part();
        part.setId("100101");
        // The count of 1 matches the single comment already on the server.
        part.getSocialDetails().setCommentCount(1);
        CommentDialogFragment fragment = CommentDialogFragment.newInstance(
                new CommentDialogViewModel(new CommentDialogStory("1001", "The Bottle", "writer2"), part, null), 0);
        fragment.show(host.getSupportFragmentManager(), CommentDialogFragment.TAG);
        // adapter stays null until the comments load; one item means writer2's comment is listed.
        waitFor(() -> fragment.adapter != null && fragment.adapter.getItemCount() == 1);
        Dialog dialog = fragment.getDialog();

        // Empty text is not sent.
        post(dialog, "   ");
        // The test idles once instead of waiting, since nothing should be sent. The body list
        // still holding only the earlier comment shows that whitespace-only text was dropped.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Lovely start"), webApi.commentBodies("100101"));

        post(dialog, "What a bottle!");
        // Both the server and the adapter must show the new comment before later steps, which use
        // adapter positions.
        waitFor(() -> webApi.commentBodies("100101").size() == 2 && fragment.adapter.getItemCount() == 2);
        assertEquals(Arrays.asList("Lovely start", "What a bottle!"), webApi.commentBodies("100101"));

        // Another reader's comment can be reported: the report reaches support.
        Comment theirs = fragment.adapter.getComments().get(0);
        assertEquals("writer2", theirs.getAuthor());
        // Long-pressing another user's comment offers two options; option 1 is the report option,
        // which starts ReportActivity.
        fragment.onItemLongClicked(theirs, 0);
        ListView options = ((AlertDialog) fragment.dialog).getListView();
        assertEquals(2, options.getCount());
        options.performItemClick(null, 1, 1);
        // The fragment starts the report from its host, so the intent is read from the host's
        // shadow.
        Intent report = shadowOf(host).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // A real ReportActivity is built from that intent, and HelpCenterTest.send fills it in and
        // submits it.
        ReportActivity reportScreen = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        HelpCenterTest.send(reportScreen, "It is spam", "Links to another site.");
        waitFor(() -> webApi.supportTickets().size() == 1);
        assertEquals("comment", webApi.supportTickets().get(0).get("category").getAsString());
        // The ticket's deep link must end with the part id and the reported comment's id.
        assertTrue(webApi.supportTickets().get(0).getAsJsonObject("fields").get("Deeplink to Comment").getAsString()
                .endsWith("/100101/comment/" + theirs.getCommentId()));

        // A reply goes to the comment it answers.
        fragment.onRepliesClicked(theirs);
        // replyDialogFragment is set when the replies open, but its dialog exists only once it is
        // shown, so both are awaited.
        waitFor(() -> fragment.replyDialogFragment != null && fragment.replyDialogFragment.getDialog() != null);
        CommentDialogFragment replies = fragment.replyDialogFragment;
        post(replies.getDialog(), "Thank you");
        // The reply is recorded under the parent comment's id, not the part id.
        waitFor(() -> webApi.replyBodies(theirs.getCommentId()).size() == 1);
        assertEquals("Thank you", webApi.replyBodies(theirs.getCommentId()).get(0));

        // The reader's own comment is deleted after asking.
        Comment mine = fragment.adapter.getComments().get(1);
        // Position 1 is the reader's own comment posted earlier. For it, option 1 deletes after a
        // confirmation, which the positive button accepts.
        fragment.onItemLongClicked(mine, 1);
        ((AlertDialog) fragment.dialog).getListView().performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server is back to one comment, and the list must also drop to one item.
        waitFor(() -> webApi.commentBodies("100101").size() == 1);
        assertEquals(1, fragment.adapter.getItemCount());

        // Resending a comment that failed posts that comment, though the box is empty.
        fragment.onResendClicked(new Comment("100101", null, "reader1", "Second try", null, null));
        // The resent comment carries its own text, so the empty box makes no difference.
        waitFor(() -> webApi.commentBodies("100101").size() == 2);
        assertEquals("Second try", webApi.commentBodies("100101").get(1));
    }

    @Test
    public void theReadersCommentsButtonOpensASheetThatListsThePartsComments() throws Exception {
        // Clears stored data first, since this test opens the real reader screen.
        new ReaderActivityTest().forgetStores();
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("writer2", "another-pass"));
        AppState.getAppComponent().commentApi().submitComment("100102", "Fresh ink after fifty years?").blockingGet();
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        TestAppState.awaitSyncs();
        // Adds story 1001 to reader1's library on the server before the reader opens it.
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserLibraryStoriesUrl("reader1", "1001"),
                Collections.emptyList(), HttpMethod.POST, ResponseType.JSON_OBJECT);

        ReaderActivity activity = Robolectric.buildActivity(ReaderActivity.class,
                ReaderActivity.newIntent(AppState.getContext(), "1001", "100102", null, false)).setup().get();
        // The part title "The Letter" shows that part 100102 has loaded before the comments button
        // is pressed.
        waitFor(() -> "The Letter".equals(((TextView) activity.findViewById(R.id.reader_part_title)).getText().toString()));
        activity.findViewById(R.id.reader_comments).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(CommentDialogFragment.TAG) != null);
        CommentDialogFragment sheet = (CommentDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CommentDialogFragment.TAG);
        // A single item is writer2's comment on 100102; the comment on 100101 from the other test
        // must not appear.
        waitFor(() -> sheet.adapter != null && sheet.adapter.getItemCount() == 1);
        assertEquals("Fresh ink after fifty years?", sheet.adapter.getComments().get(0).getText());
        // Clears stored data again so the reader state does not reach other tests.
        new ReaderActivityTest().forgetStores();
    }
}
