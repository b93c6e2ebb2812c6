/*
 * Checks that a comment sent while the device is offline is kept as pending and is posted once
 * connectivity returns. The test clears the active network through Robolectric's
 * ConnectivityManager shadow and calls NetworkUtils' connectivity receiver directly. It then
 * restores the saved network info and calls the receiver again. Between the two calls, webApi must
 * have no comment bodies for part 100101; after the second call, it must hold exactly the one
 * text.
 */
package wp.wattpad.reader.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import wp.wattpad.AppState;
import wp.wattpad.TestAppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.models.Comment;
import wp.wattpad.util.NetworkUtils;

@RunWith(RobolectricTestRunner.class)
public class OfflineCommentReplayTest extends WebApiTest {

    @Test
    public void aCommentWrittenOfflineIsSentWhenTheNetworkComesBack() throws Exception {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        // Lets the syncs started by login finish, so they do not run while the network is switched
        // off.
        TestAppState.awaitSyncs();
        ConnectivityManager connectivity = (ConnectivityManager) AppState.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so that the same online network can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The receiver is called by hand after the shadow changes, so it sees the offline state.
        NetworkUtils.getConnectivityReceiver().onReceive(AppState.getContext(), new Intent());

        Comment comment = new Comment("100101");
        comment.setText("Written on a train");
        comment.setUserName("reader1");
        // blockingAwait returns once the send completes; while offline it completes with the
        // comment left pending rather than failing.
        AppState.getAppComponent().commentSender().sendComment(comment, false).blockingAwait();
        assertEquals(Comment.SendState.SEND_PENDING, comment.getSendState());
        assertTrue(webApi.commentBodies("100101").isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        NetworkUtils.getConnectivityReceiver().onReceive(AppState.getContext(), new Intent());
        // Polls up to 600 times with 50 ms sleeps, about 30 seconds, and idles the main looper
        // each time so that work posted by the replay runs.
        for (int i = 0; i < 600 && webApi.commentBodies("100101").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.singletonList("Written on a train"), webApi.commentBodies("100101"));
    }
}
