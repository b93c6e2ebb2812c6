/*
 * Checks that confirming the part report dialog mails the story and part tables. It saves an
 * unsynced local story with one new part, then shows the dialog for that story and part and taps
 * its positive button. It then polls until the dialog's work starts a send-multiple intent with
 * two attached files. Finally it reads the parts CSV that was written under the activity's
 * external files directory.
 */
package wp.wattpad.create.ui.dialogs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;

@RunWith(RobolectricTestRunner.class)
public class PartReportDialogTest {

    @Test
    public void yesMailsTheStoryAndPartTablesAsCsvFiles() throws Exception {
        MyWorksManager manager = AppState.getAppComponent().myWorksManager();
        MyStory story = new MyStory(new JSONObject("{\"id\":\"local-4\",\"title\":\"Quiet Rooms\"}"));
        // The status is set before saving, so the stored row is an unsynced addition rather than a
        // story known to the server.
        story.setStatus(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
        // The key returned by saving is set on the story before a part is created for it.
        story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));
        MyPart part = manager.createNewPartInDb(story);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PartReportDialog dialog = PartReportDialog.newInstance(story.getId(), part.getId());
        dialog.show(activity.getSupportFragmentManager(), null);
        // show() commits the fragment asynchronously, so the looper must run before getDialog()
        // returns the shown AlertDialog whose button can be clicked.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent mail = null;
        // This makes at most 250 rounds of idling and a 20 ms sleep, about 5 seconds, and stops at
        // the first started activity. If none appears, mail stays null and the assertNotNull below
        // fails.
        for (int i = 0; i < 250 && mail == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            mail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }

        assertNotNull(mail);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertArrayEquals(new String[] { "writer-support@storyapp.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // There are two attachments: one CSV for the story table and one for the part table.
        assertEquals(2, files.size());
        // The file is read straight from disk rather than through the attached URI, and must list
        // the id of the part created above.
        String partsCsv = new String(java.nio.file.Files.readAllBytes(
                new java.io.File(activity.getExternalFilesDir(null), "exports/my_parts_v2.csv").toPath()));
        assertEquals(true, partsCsv.contains(part.getId()));
    }
}
