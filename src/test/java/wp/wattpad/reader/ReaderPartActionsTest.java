package wp.wattpad.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wp.wattpad.reader.ReaderActivityTest.open;
import static wp.wattpad.reader.ReaderActivityTest.paragraphs;
import static wp.wattpad.reader.ReaderActivityTest.waitFor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Arrays;

import wp.wattpad.AppState;
import wp.wattpad.TestAppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.models.Comment;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class ReaderPartActionsTest extends WebApiTest {

    @Before
    public void logIn() throws Exception {
        new ReaderActivityTest().forgetStores();
        // The network watcher lives for the process: this test's application gets its own.
        Field instance = NetworkUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        TestAppState.awaitSyncs();
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getUserLibraryStoriesUrl("reader1", "1001"),
                Collections.emptyList(), HttpMethod.POST, ResponseType.JSON_OBJECT);
    }

    @After
    public void forgetStores() throws Exception {
        new ReaderActivityTest().forgetStores();
    }

    @Test
    public void voteAndUnvoteReachTheServerAndAVoteMadeOfflineIsSentWhenOnline() throws Exception {
        ReaderActivity activity = open("1001", null, null);
        waitFor(() -> paragraphs(activity).getCount() == 3);
        Button vote = activity.findViewById(R.id.reader_vote);
        assertEquals("Vote 0", vote.getText().toString());

        vote.performClick();
        waitFor(() -> ReaderActivity.voteRequestFinished && webApi.partVotes("100101") == 1);
        assertEquals("Voted 1", vote.getText().toString());
        vote.performClick();
        waitFor(() -> ReaderActivity.voteRequestFinished && webApi.partVotes("100101") == 0);
        assertEquals("Vote 0", vote.getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) AppState.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NetworkUtils.getConnectivityReceiver().onReceive(activity, new Intent());
        vote.performClick();
        waitFor(() -> ReaderActivity.voteRequestFinished);
        assertEquals("Voted 1", vote.getText().toString());
        assertEquals(0, webApi.partVotes("100101"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        NetworkUtils.getConnectivityReceiver().onReceive(activity, new Intent());
        waitFor(() -> webApi.partVotes("100101") == 1);
    }

    @Test
    public void aCommentPostedFromTheReaderIsSentListedAndDeleted() throws Exception {
        ReaderActivity activity = open("1001", null, null);
        waitFor(() -> paragraphs(activity).getCount() == 3);
        activity.findViewById(R.id.reader_comments).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.reader_comment_list);
        // An empty comment is refused: the reader says so and lists nothing.
        dialog.findViewById(R.id.reader_comment_post).performClick();
        waitFor(() -> dialog.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("The comment could not be sent.",
                ((TextView) dialog.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals(0, list.getCount());
        ((EditText) dialog.findViewById(R.id.reader_comment_text)).setText("What a bottle!");
        dialog.findViewById(R.id.reader_comment_post).performClick();
        waitFor(() -> list.getCount() == 1);
        assertEquals(Arrays.asList("What a bottle!"), webApi.commentBodies("100101"));

        // Opened again: the part's comments come from the server.
        activity.findViewById(R.id.reader_comments).performClick();
        ListView listed = ShadowDialog.getLatestDialog().findViewById(R.id.reader_comment_list);
        waitFor(() -> listed.getCount() == 1);
        Comment comment = (Comment) listed.getItemAtPosition(0);
        assertEquals("reader1", comment.getAuthor());
        assertEquals("What a bottle!", comment.getText());

        listed.getOnItemLongClickListener().onItemLongClick(listed, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> listed.getCount() == 0);
        assertTrue(webApi.commentBodies("100101").isEmpty());
    }
}
