/*
 * Opens ShareDialog for a story on a bare activity and checks the intent it sends when the email
 * entry is picked. An email app is registered first with Robolectric's package manager so the
 * dialog has one to list. The started intent is polled from the activity's shadow, which records
 * it instead of launching anything.
 */
package wp.wattpad.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.WebApiTest;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.models.ShareItem;
import wp.wattpad.share.ui.ShareDialog;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.UrlManager;
import wp.wpbeta.R;

/**
 * The share dialog lists the device's email app; picking it sends the story's title and
 * its web link, tagged with the medium and the content, to that app.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareEmailTest extends WebApiTest {

    @Test
    public void emailEntrySendsTitleAndTaggedLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.name = "mail.Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        // The package name is set on both the application and the activity info, matching the
        // component checked below.
        mail.activityInfo.applicationInfo.packageName = mail.activityInfo.packageName = "mail";
        // Registered for the same intent ShareUtils builds for email, so a lookup with that intent
        // finds this app.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(ShareUtils.createShareIntent(ShareMedium.EMAIL, false), mail);
        Story story = new Story();
        story.setId("4242");
        story.setTitle("The Lighthouse");

        ShareDialog dialog = new ShareDialog(activity, story, ShareAction.ShareStoryViaReaderBottomBar);
        dialog.show();
        GridView grid = dialog.findViewById(R.id.share_activity_grid);
        // Clicks every email entry in the grid, passing the position as both position and id.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ShareItem) grid.getAdapter().getItem(i)).getMedium() == ShareMedium.EMAIL) {
                grid.performItemClick(null, i, i);
            }
        }
        Intent email = null;
        // Polls up to 600 times with 10 ms sleeps, running the main looper each round.
        // getNextStartedActivity removes the intent it returns.
        for (int i = 0; i < 600 && (email = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("mail", email.getComponent().getPackageName());
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("The Lighthouse", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        // The link is followed by a query, which carries the tracking parameters checked next.
        assertTrue(text, text.contains(UrlManager.getStoryUrl("4242") + "?"));
        assertTrue(text, text.contains("utm_medium=email") && text.contains("utm_content=story"));
        // Running the looper once more lets the dialog's dismissal take effect before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
