/*
 * Exercises the parts list of a story that exists both on the device and on a local web API
 * server, with a login at the start of each test. A helper stores a story with one part, uploads
 * it with createStory, waits for its server id, then adds and uploads a second part; the parts
 * screen is reached through the story's settings screen. The tests reorder the two parts by a
 * drag, publish the first draft through the short-part dialog, and delete the second part. Each
 * test polls the server's story details and checks that the local store and the adapter agree with
 * them.
 */
package wp.wattpad.create.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import webapi.WebApiServer;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.create.ui.dialogs.ShortPartDialogFragment;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wattpad.util.network.connection.parsers.JsonObjectParser;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class CreateEditPartsActivityTest {

    @Test
    public void draggedPartOrderIsKeptOnTheDeviceAndTheServer() throws Exception {
        WebApiServer webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        try {
            assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
            MyStory story = storyWithTwoPartsOnServer();
            ActivityController<CreateEditPartsActivity> controller = openPartsFromTheStory(story);
            CreateEditPartsActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.create_edit_parts_list);
            list.measure(0, 0);
            // Lays the list out at 480 by 800 so rows 0 and 1 have view holders to drag.
            list.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
            RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);

            // A down event on the first row's handle comes before the drag, as it would under a
            // finger.
            first.itemView.findViewById(R.id.list_item_handle)
                    .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            // onMove puts "Second" above "First", and clearView ends the drag on the moved row.
            PartDragCallback drag = new PartDragCallback(activity);
            drag.onMove(list, first, second);
            drag.clearView(list, first);
            ShadowLooper.idleMainLooper();
            Thread.sleep(200);
            controller.pause();

            JSONObject onServer = null;
            // Refetches the story details up to 250 times, 20 ms apart, until the server lists
            // "Second" first; the null before the first fetch also keeps the loop going.
            for (int i = 0; i < 250 && (onServer == null || !"Second".equals(firstPartTitle(onServer))); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
                onServer = AppState.getAppComponent().connectionUtils()
                        .fetch(UrlManager.getStoryDetailsUrl(story.getId()), new JsonObjectParser());
            }
            assertEquals("Second", firstPartTitle(onServer));
            // The stored story, read back by its row key, must show the same order.
            assertEquals("Second", AppState.getAppComponent().myStoryService().getStory(story.getKey()).getMyParts().get(0).getTitle());
        } finally {
            System.clearProperty(ApiAddressInterceptor.PROPERTY);
            webApi.stop();
        }
    }

    @Test
    public void aShortDraftIsPublishedFromItsMenuOnceTheWriterConfirms() throws Exception {
        WebApiServer webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        try {
            assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
            MyStory story = storyWithTwoPartsOnServer();
            CreateEditPartsActivity activity = openPartsFromTheStory(story).get();
            MyPart first = activity.partsAdapter.getParts().get(0);
            assertTrue(first.isDraft());

            new PartsAdapterListener(activity).onPartMenuItemClicked(first, R.id.publish_part);
            ShortPartDialogFragment dialog = null;
            // The dialog can appear only after queued work runs, so each pass idles the looper and
            // scans every fragment, keeping any ShortPartDialogFragment it finds.
            for (int i = 0; i < 250 && dialog == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
                for (Fragment each : activity.getSupportFragmentManager().getFragments()) {
                    dialog = each instanceof ShortPartDialogFragment ? (ShortPartDialogFragment) each : dialog;
                }
            }
            // "Morning." is one word, under the length that publishes without asking.
            ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            JSONObject onServer = null;
            // Waits until the server reports the first part's draft flag as false.
            for (int i = 0; i < 250 && (onServer == null || onServer.getJSONArray("parts").getJSONObject(0).getBoolean("draft")); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
                onServer = AppState.getAppComponent().connectionUtils()
                        .fetch(UrlManager.getStoryDetailsUrl(story.getId()), new JsonObjectParser());
            }
            assertFalse(onServer.getJSONArray("parts").getJSONObject(0).getBoolean("draft"));
            // The adapter's copy of the part is polled on its own, since it may change later than
            // the server's.
            for (int i = 0; i < 250 && activity.partsAdapter.getParts().get(0).isDraft(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertFalse(activity.partsAdapter.getParts().get(0).isDraft());
        } finally {
            System.clearProperty(ApiAddressInterceptor.PROPERTY);
            webApi.stop();
        }
    }

    @Test
    public void aPartDeletedFromItsMenuIsGoneFromTheListTheDeviceAndTheServer() throws Exception {
        WebApiServer webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        try {
            assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
            MyStory story = storyWithTwoPartsOnServer();
            CreateEditPartsActivity activity = openPartsFromTheStory(story).get();
            MyPart second = activity.partsAdapter.getParts().get(1);

            new PartsAdapterListener(activity).onPartMenuItemClicked(second, R.id.delete);
            // Deletion gets a longer wait: 1500 passes of 20 ms is about 30 s of sleep.
            for (int i = 0; i < 1500 && activity.partsAdapter.getParts().size() > 1; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }

            assertEquals(1, activity.partsAdapter.getParts().size());
            assertEquals(activity.getString(R.string.create_part_deleted), ShadowToast.getTextOfLatestToast());
            // The deleted part must also be gone from the stored story and from the server, and
            // the part left in the list must be the one the server still has.
            assertEquals(1, AppState.getAppComponent().myStoryService().getStory(story.getKey()).getMyParts().size());
            JSONObject onServer = AppState.getAppComponent().connectionUtils()
                    .fetch(UrlManager.getStoryDetailsUrl(story.getId()), new JsonObjectParser());
            assertEquals(1, onServer.getJSONArray("parts").length());
            assertEquals(activity.partsAdapter.getParts().get(0).getId(), onServer.getJSONArray("parts").getJSONObject(0).getString("id"));
        } finally {
            System.clearProperty(ApiAddressInterceptor.PROPERTY);
            webApi.stop();
        }
    }

    /** The story's settings, and from them its parts. */
    static ActivityController<CreateEditPartsActivity> openPartsFromTheStory(MyStory story) throws Exception {
        // The settings screen is opened from the story, then the parts screen from the settings;
        // both steps go through WriterPathTest.
        return WriterPathTest.openParts(WriterPathTest.openSettings(CreateStorySettingsActivity.newIntent(AppState.getContext(), story)));
    }

    /**
     * Reads the title of the server's first part; it throws if the story has no parts array or the
     * array is empty.
     */
    private static String firstPartTitle(JSONObject story) throws Exception {
        return story.getJSONArray("parts").getJSONObject(0).getString("title");
    }

    /**
     * Builds the shared fixture: a local story is uploaded with its first part, then a second part
     * is uploaded on its own, and the story is returned as stored afterwards.
     */
    private static MyStory storyWithTwoPartsOnServer() throws Exception {
        MyWorksManager manager = AppState.getAppComponent().myWorksManager();
        // Stored as the new-story screen stores it: its id is its row key until the upload.
        MyStory story = new MyStory(new JSONObject("{\"title\":\"Two Tides\",\"description\":\"Two parts.\"}"));
        story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));
        // The loop further down takes a changed id as the sign that the server has created the
        // story.
        story.setId(String.valueOf(story.getKey()));
        story.getDetails().setStoryId(story.getId());
        story.setStatus(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
        AppState.getAppComponent().myStoryService().update(story.getKey(), story.toContentValues());
        AppState.getAppComponent().storyDetailsService().save(story.getDetails());
        MyPart part = manager.createNewPartInDb(story);
        part.setTitle("First");
        // The first part's text, "Morning.", is saved before createStory sends the story with it.
        saveText(manager, part, "Morning.");
        manager.createStory(story, part, null);
        MyStory created = AppState.getAppComponent().myStoryService().getStory(story.getKey());
        // Polls the stored story until its id no longer equals the row key, up to 250 passes of 20
        // ms.
        for (int i = 0; i < 250 && created.getId().equals(story.getId()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            created = AppState.getAppComponent().myStoryService().getStory(story.getKey());
        }
        // The second part is made from the reread story, which carries the server id.
        MyPart second = manager.createNewPartInDb(created);
        second.setTitle("Second");
        saveText(manager, second, "Evening.");
        AtomicReference<String> uploaded = new AtomicReference<>();
        manager.savePartOnServer(created, second, true, new MyWorksManager.PartUploadCallback() {
            @Override
            public void onPartUploaded(MyPart p) {
                uploaded.set("uploaded");
            }

            @Override
            public void onPartUploadFailed(MyPart p, boolean conflict, String error) {
                // The error is kept after "failed: " so the assertion below shows it.
                uploaded.set("failed: " + error);
            }
        });
        await(uploaded);
        assertEquals("uploaded", uploaded.get());
        // Read again from the store after both uploads.
        return AppState.getAppComponent().myStoryService().getStory(story.getKey());
    }

    /**
     * Stores the text as the part's content and waits for the save callback; the outcome is not
     * asserted here.
     */
    private static void saveText(MyWorksManager manager, MyPart part, String text) throws Exception {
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
        await(saved);
    }

    /**
     * Runs queued main-looper work and sleeps 20 ms per pass until the reference is set or 250
     * passes end; it returns either way, leaving callers to check the value.
     */
    private static void await(AtomicReference<String> outcome) throws InterruptedException {
        for (int i = 0; i < 250 && outcome.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
