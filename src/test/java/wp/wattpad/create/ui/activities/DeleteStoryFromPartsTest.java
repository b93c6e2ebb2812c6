/*
 * Checks, against a local web API server, that deleting the only part of an uploaded story makes
 * the writer type their account name and then removes the story. The test starts the server,
 * points the app at it through a system property, logs in, builds the uploaded story with
 * storyWithOnePartOnServer and opens the parts screen on it. It then drives the delete
 * confirmation dialog twice, first with a wrong name and then with the right one. Between steps it
 * idles the main looper, because the dialog and the deletion finish asynchronously.
 */
package wp.wattpad.create.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import webapi.WebApiServer;
import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class DeleteStoryFromPartsTest {

    @Test
    public void deletingTheOnlyPartDeletesTheStoryOnceTheWriterTypesTheirName() throws Exception {
        WebApiServer webApi = WebApiServer.start(0);
        // The property and the server are both undone in the finally block, so later tests in the
        // same JVM are not left pointing at a stopped server.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        try {
            assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
            MyStory story = storyWithOnePartOnServer();
            CreateEditPartsActivity activity = CreateEditPartsActivityTest.openPartsFromTheStory(story).get();

            new PartsAdapterListener(activity).onPartMenuItemClicked(activity.partsAdapter.getParts().get(0), R.id.delete);
            // Idling lets the posted dialog show before getLatestDialog reads it.
            ShadowLooper.idleMainLooper();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            EditText name = (EditText) dialog.findViewById(R.id.username);
            name.setText("someone-else");
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // A name other than the logged-in one leaves the dialog open, with an error on the
            // name field.
            assertNotNull(name.getError());
            assertTrue(dialog.isShowing());

            // This differs from the login name only in the case of its first letter, yet the
            // activity still finishes, so the name check ignores case.
            name.setText("Reader1");
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            // Polls for up to 250 rounds of 20 ms, about 5 seconds. On timeout the loop just ends
            // and the assertion below fails.
            for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertTrue(activity.isFinishing());
            // The story is looked up by its local key, which the upload does not change, and must
            // be gone from the device store.
            assertNull(AppState.getAppComponent().myStoryService().getStory(story.getKey()));
        } finally {
            System.clearProperty(ApiAddressInterceptor.PROPERTY);
            webApi.stop();
        }
    }

    private static MyStory storyWithOnePartOnServer() throws Exception {
        MyWorksManager manager = AppState.getAppComponent().myWorksManager();
        MyStory story = new MyStory(new JSONObject("{\"title\":\"One Tide\"}"));
        // The key from the local save also becomes the temporary id, so the upload can be detected
        // later when the stored id changes.
        story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));
        story.setId(String.valueOf(story.getKey()));
        story.getDetails().setStoryId(story.getId());
        story.setStatus(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
        AppState.getAppComponent().myStoryService().update(story.getKey(), story.toContentValues());
        AppState.getAppComponent().storyDetailsService().save(story.getDetails());
        MyPart part = manager.createNewPartInDb(story);
        AtomicReference<String> saved = new AtomicReference<>();
        manager.updatePartInDb(part, new SpannableString("Noon."), true, new MyWorksManager.SaveCallback() {
            @Override
            public void onPartSaved() {
                saved.set("saved");
            }

            @Override
            public void onPartSaveError(String error) {
                // An error message goes into the same holder, so a failed save shows its text in
                // the assertEquals below.
                saved.set(error);
            }
        });
        for (int i = 0; i < 250 && saved.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("saved", saved.get());
        manager.createStory(story, part, null);
        MyStory created = AppState.getAppComponent().myStoryService().getStory(story.getKey());
        // createStory writes its result asynchronously. The loop ends once the stored id no longer
        // equals the key-based one, meaning the server's id has been written.
        for (int i = 0; i < 250 && created.getId().equals(story.getId()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            created = AppState.getAppComponent().myStoryService().getStory(story.getKey());
        }
        return created;
    }
}
