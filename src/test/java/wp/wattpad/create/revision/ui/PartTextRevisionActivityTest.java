/*
 * Drives the revision screen of a locally stored part end to end. Parts are saved through the
 * works manager, the screen is built with Robolectric, and each step is awaited by polling while
 * the main looper is drained. One test restores the older of two saves by tapping it, then checks
 * the screen's result and the part's text file. The other opens a part with no saved text and
 * expects the load-failure toast and an empty list.
 */
package wp.wattpad.create.revision.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.SpannableString;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import webapi.WebApiServer;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class PartTextRevisionActivityTest {

    @Test
    public void tappingAnOlderRevisionMakesItThePartsTextAgain() throws Exception {
        WebApiServer webApi = WebApiServer.start(0);
        // Port 0 lets the server take any free port, and the property points the app's API address
        // at it.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        try {
            assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
            restoreOlderRevision();
        } finally {
            // Cleared in finally so a failed assertion does not leave later tests aimed at a
            // stopped server.
            System.clearProperty(ApiAddressInterceptor.PROPERTY);
            webApi.stop();
        }
    }

    @Test
    public void aPartWithNoSavedTextHasNoRevisionsToRestore() throws Exception {
        MyStory story = new MyStory(new JSONObject("{\"id\":\"local-8\",\"title\":\"Blank\"}"));
        story.setStatus(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
        story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));
        MyPart part = AppState.getAppComponent().myWorksManager().createNewPartInDb(story);

        PartTextRevisionActivity activity = Robolectric.buildActivity(PartTextRevisionActivity.class,
                PartTextRevisionActivity.newIntent(AppState.getContext(), part)).setup().get();
        String expected = activity.getString(R.string.part_revision_load_fail);
        // Up to 250 passes of 20 ms, about 5 s, each running what is queued on the main looper,
        // until the failure toast appears.
        for (int i = 0; i < 250 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        // The failed load must leave no rows in the list.
        assertEquals(0, activity.adapter.getItemCount());
    }

    private void restoreOlderRevision() throws Exception {
        MyWorksManager manager = AppState.getAppComponent().myWorksManager();
        MyStory story = new MyStory(new JSONObject("{\"id\":\"local-7\",\"title\":\"Glass\"}"));
        story.setStatus(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
        story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));
        MyPart part = manager.createNewPartInDb(story);
        save(manager, part, "The old words.");
        // Keeps the two saves more than a second apart, so their revisions carry different times.
        Thread.sleep(1100);
        save(manager, part, "The new words.");

        PartTextRevisionActivity activity = Robolectric.buildActivity(PartTextRevisionActivity.class,
                PartTextRevisionActivity.newIntent(AppState.getContext(), part)).setup().get();
        for (int i = 0; i < 250 && activity.adapter.getItemCount() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, activity.adapter.getItemCount());
        RecyclerView list = activity.findViewById(R.id.part_text_revision_list);
        // Without a measure and layout the list binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Row 1 is the older revision, the one holding "The old words."
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(AppState.getAppComponent().fileUtils().readFileContents(part.getTextFile()).contains("old words"));
    }

    /**
     * Saves the text as the part's new content and waits for either callback; an error message is
     * stored in place of "saved", so the assertion shows it on failure.
     */
    private static void save(MyWorksManager manager, MyPart part, String text) throws InterruptedException {
        AtomicReference<String> saved = new AtomicReference<>();
        manager.updatePartInDb(part, new SpannableString(text), true, new MyWorksManager.SaveCallback() {
            @Override
            public void onPartSaved() {
                saved.set("saved");
            }

            @Override
            public void onPartSaveError(String error) {
                saved.set(error);
            }
        });
        for (int i = 0; i < 250 && saved.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("saved", saved.get());
    }
}
