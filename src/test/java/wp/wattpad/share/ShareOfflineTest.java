/*
 * Shows ShareDialog for a story, then removes the network through Robolectric's
 * ConnectivityManager shadow and picks the Facebook entry. It checks the toast that appears, that
 * the dialog closed and that no activity was started.
 */
package wp.wattpad.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.models.ShareItem;
import wp.wattpad.share.ui.ShareDialog;
import wp.wpbeta.R;

/**
 * Offline: the dialog's Facebook entry shares nothing without a network; the user is told
 * and the dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareOfflineTest extends WebApiTest {

    @Test
    public void facebookEntryOfflineSharesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Story story = new Story();
        story.setId("4242");
        story.setTitle("The Lighthouse");
        ShareDialog dialog = new ShareDialog(activity, story, ShareAction.ShareStoryViaReaderBottomBar);
        dialog.show();
        ConnectivityManager connectivity = (ConnectivityManager) AppState.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared only after the dialog is shown, so the lack of a network meets the click rather
        // than the opening of the dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        GridView grid = dialog.findViewById(R.id.share_activity_grid);
        // Records whether the Facebook entry was found, so a missing entry fails instead of
        // passing with nothing clicked.
        boolean listed = false;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ShareItem) grid.getAdapter().getItem(i)).getMedium() == ShareMedium.FACEBOOK) {
                listed = true;
                grid.performItemClick(null, i, i);
            }
        }
        assertTrue(listed);
        // Running the main looper delivers the toast and the dismissal before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Unable to share. Please check your network and try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // A null here means no share intent was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
