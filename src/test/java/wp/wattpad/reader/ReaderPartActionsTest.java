/*
 * Drives ReaderActivity against the web API state kept by WebApiTest for actions taken on a part.
 * These are voting online and offline, posting a comment, the paywall for a paid part, the
 * interstitial after a part, and the vote error on a story that cannot open. Before each test the
 * stores are cleared, reader1 logs in, syncs finish, paging mode is chosen and story 1001 is
 * posted to reader1's library. After each test the stores are cleared again. Results are checked
 * both on screen and through what webApi recorded, such as vote counts, comment bodies and part
 * ownership.
 */
package wp.wattpad.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wp.wattpad.reader.ReaderActivityTest.open;
import static wp.wattpad.reader.ReaderActivityTest.paragraphs;
import static wp.wattpad.reader.ReaderActivityTest.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Arrays;

import wp.wattpad.AppState;
import wp.wattpad.TestAppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.discover.storyinfo.activities.StoryInfoActivity;
import wp.wattpad.reader.comment.view.CommentDialogFragment;
import wp.wattpad.reader.interstitial.InterstitialManager;
import wp.wattpad.reader.interstitial.views.BaseInterstitialView;
import wp.wattpad.reader.readingmodes.paging.ReaderViewPager;
import wp.wattpad.reader.ui.PaywallActivity;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class ReaderPartActionsTest extends WebApiTest {

    @Before
    public void logIn() throws Exception {
        // Reuses ReaderActivityTest's teardown to clear state left by earlier tests before logging
        // in.
        new ReaderActivityTest().forgetStores();
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        // Waits for the syncs the login starts, so they finish before the test acts.
        TestAppState.awaitSyncs();
        // These tests read the plain paragraph list, which holds the part's text beside the page mode.
        AppState.getAppComponent().readerPreferences().setReadingMode(wp.wattpad.reader.readingmodes.common.ReadingMode.PAGING);
        // Adds story 1001 to reader1's library before any test opens it; the response is not read.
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
        // Three items in the paragraph list mark the first part as loaded, and only then are the
        // buttons used.
        waitFor(() -> paragraphs(activity).getCount() == 3);
        Button vote = activity.findViewById(R.id.reader_vote);
        // The label joins state and count: "Vote 0" before a vote and "Voted 1" after one.
        assertEquals("Vote 0", vote.getText().toString());

        vote.performClick();
        // Both conditions are needed. The activity's static flag shows the request finished, and
        // partVotes shows the count for part 100101 reached the server.
        waitFor(() -> ReaderActivity.voteRequestFinished && webApi.partVotes("100101") == 1);
        assertEquals("Voted 1", vote.getText().toString());
        vote.performClick();
        waitFor(() -> ReaderActivity.voteRequestFinished && webApi.partVotes("100101") == 0);
        assertEquals("Vote 0", vote.getText().toString());

        // The current network info is kept so it can be restored later. Clearing the active
        // network and calling the connectivity receiver directly makes the app see the change at
        // once.
        ConnectivityManager connectivity = (ConnectivityManager) AppState.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NetworkUtils.getConnectivityReceiver().onReceive(activity, new Intent());
        // While offline the button still turns to "Voted 1", but the server's count stays 0, so
        // the vote is held on the device.
        vote.performClick();
        waitFor(() -> ReaderActivity.voteRequestFinished);
        assertEquals("Voted 1", vote.getText().toString());
        assertEquals(0, webApi.partVotes("100101"));

        // Restoring the saved network and notifying the receiver again sends the held vote, and
        // the wait ends when the server's count reaches 1.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        NetworkUtils.getConnectivityReceiver().onReceive(activity, new Intent());
        waitFor(() -> webApi.partVotes("100101") == 1);
    }

    @Test
    public void aCommentPostedThroughTheReadersCommentSheetReachesTheServer() throws Exception {
        ReaderActivity activity = open("1001", null, null);
        waitFor(() -> paragraphs(activity).getCount() == 3);
        activity.findViewById(R.id.reader_comments).performClick();
        // Idling the main looper runs the fragment transaction that shows the sheet, so
        // findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        CommentDialogFragment sheet = (CommentDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CommentDialogFragment.TAG);
        // The comment box and post button are looked up on the sheet's dialog, whose views live in
        // the dialog's own window.
        Dialog dialog = sheet.getDialog();
        ((EditText) dialog.findViewById(R.id.comment_box)).setText("What a bottle!");
        dialog.findViewById(R.id.comment_post_btn).performClick();
        // commentBodies lists the bodies the server stored for part 100101. Exactly one entry with
        // the typed text shows the comment was posted once.
        waitFor(() -> webApi.commentBodies("100101").size() == 1);
        assertEquals(Arrays.asList("What a bottle!"), webApi.commentBodies("100101"));
    }

    @Test
    public void aLockedPartOpensThePaywallWhichRefusesItWithoutCoinsAndABoughtPartOpens() throws Exception {
        ReaderActivity activity = open("1001", null, null);
        waitFor(() -> paragraphs(activity).getCount() == 3);
        // The third part is sold with coins, and reader1 has not bought it.
        ((ListView) activity.findViewById(R.id.reader_part_list)).performItemClick(null, 2, 2);
        // getNextStartedActivity takes the started intent without launching it, so the paywall is
        // built below from that intent.
        Intent paywall = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), paywall.getComponent().getClassName());
        // The title is still the first part's, so opening the paywall has not moved the reader.
        assertEquals("The Bottle", ReaderActivityTest.title(activity));

        // Without coins the server refuses the part.
        PaywallActivity screen = Robolectric.buildActivity(PaywallActivity.class, paywall).setup().get();
        View buy = screen.findViewById(R.id.paywall_buy);
        waitFor(buy::isEnabled);
        buy.performClick();
        // A snackbar text view appearing marks the refusal. The paywall stays open, and the server
        // records no ownership of part 100103.
        waitFor(() -> screen.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertFalse(screen.isFinishing());
        assertFalse(webApi.ownsPart("reader1", "100103"));

        // A part bought on the paywall opens.
        shadowOf(activity).receiveResult(paywall, Activity.RESULT_OK, ReaderActivityTest.boughtOnPaywall(paywall));
        // The bought part has one paragraph and the title "The Answer", which shows the reader
        // moved to it.
        waitFor(() -> paragraphs(activity).getCount() == 1 && "The Answer".equals(ReaderActivityTest.title(activity)));
    }

    @Test
    public void atTheEndOfAPartTheInterstitialFromTheServerListsStoriesLikeIt() throws Exception {
        BaseInterstitialView interstitial = interstitialAfterTheFirstPart(open("1001", null, null));
        // Child 0 of the interstitial is its heading and child 1 is the first story it lists.
        assertEquals("More stories like this", ((TextView) interstitial.getChildAt(0)).getText().toString());
        assertEquals("Stars Over the Orchard", ((TextView) interstitial.getChildAt(1)).getText().toString());
    }

    @Test
    public void aStoryInTheInterstitialOpensItsDetailsAndTheClickIsLogged() throws Exception {
        ReaderActivity activity = open("1001", null, null);
        interstitialAfterTheFirstPart(activity).getChildAt(1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryInfoActivity.class.getName(), details.getComponent().getClassName());
        // The story info screen gets a list holding only story 1002 under "sia_story_ids".
        assertEquals(Collections.singletonList("1002"), details.getStringArrayListExtra("sia_story_ids"));
        // trackedEvents holds the logged events as JSON. The wait passes once one of them is an
        // interstitial click naming both the clicked story 1002 and story 1001, the one being
        // read.
        waitFor(() -> trackedEvents().stream().map(JSONObject::toString).anyMatch(event -> event.contains("\"event\":\"interstitial\"")
                && event.contains("\"label\":\"click\"") && event.contains("\"storyid\":\"1002\"") && event.contains("\"current_storyid\":\"1001\"")));
    }

    /** Pages on to the part's last page, where the interstitial after it shows. */
    private static BaseInterstitialView interstitialAfterTheFirstPart(ReaderActivity activity) throws Exception {
        // Waits in turn for the paragraphs, for InterstitialManager to hold the interstitial after
        // part index 0, and for a page to be shown.
        waitFor(() -> paragraphs(activity).getCount() == 3);
        waitFor(() -> InterstitialManager.getInstance().getInterstitial(activity.getStory(), 0) != null);
        waitFor(() -> !ReaderPageModeTest.shownPage(activity).isEmpty());
        ReaderViewPager pager = activity.findViewById(R.id.reading_paging_pager);
        // On each check, stop if the shown page holds the first part's last sentence; otherwise
        // move the pager on one page.
        waitFor(() -> {
            if (ReaderPageModeTest.shownPage(activity).contains("The keeper read it by the lamp.")) {
                return true;
            }
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            return false;
        });
        BaseInterstitialView interstitial = activity.findViewById(R.id.reader_interstitial);
        waitFor(() -> interstitial.getVisibility() == View.VISIBLE);
        return interstitial;
    }

    @Test
    public void onAStoryThatCouldNotOpenTheBarsVoteOnlySaysSo() throws Exception {
        // Story 999999 does not open, so the reader shows its message view instead of text.
        ReaderActivity activity = open("999999", null, null);
        waitFor(() -> activity.findViewById(R.id.reader_message).getVisibility() == View.VISIBLE);
        // The vote button still answers, with a snackbar holding the vote_part_error string.
        activity.findViewById(R.id.reader_vote).performClick();
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.vote_part_error),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }
}
