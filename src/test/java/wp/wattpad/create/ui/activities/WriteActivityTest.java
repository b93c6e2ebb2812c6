/*
 * Exercises the part editor, WriteActivity, against a local web API server that each test starts.
 * The cases are: typed text auto-saved as a device revision and uploaded when the editor pauses, a
 * part published and unpublished from the menu, a picked image uploaded, a failed publish
 * reported, and the editor closing for a part missing from the device. openEditorOnCreatedStory
 * stores a story with the part text "Dust." on the device, uploads it with createStory and opens
 * the editor on the stored part. The static await polls the main looper until a condition holds.
 * The reading helpers return an empty string when there is nothing to read, so they can be polled
 * without throwing.
 */
package wp.wattpad.create.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import android.text.SpannableString;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import webapi.WebApiServer;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.MyWorksManager;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.publish.ui.PublishDialog;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;
import wp.wattpad.util.network.connection.parsers.JsonObjectParser;
import wp.wattpad.util.spannable.InlineImageSpan;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class WriteActivityTest {

    @Test
    public void typedTextIsAutoSavedOnTheDeviceAndUploadedWhenLeaving() throws Exception {
        WebApiServer webApi = WebApiServer.start(0);
        // The property points the app's API interceptor at this server's port. The finally block
        // clears it and stops the server, so neither carries into later tests.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        try {
            ActivityController<WriteActivity> controller = openEditorOnCreatedStory();
            MyPart stored = controller.get().part;
            MyStory created = controller.get().story;
            EditText body = controller.get().findViewById(R.id.write_part_body);
            assertEquals("Dust.", body.getText().toString());
            body.setText("Rain on the salt road.");
            // Advances the main looper by the auto-save delay, so the pending auto-save runs
            // without waiting in real time.
            ShadowLooper.idleMainLooper(WriteActivity.AUTO_SAVE_DELAY_MS, TimeUnit.MILLISECONDS);
            // The revision file is written asynchronously, so it is polled for. The assertion
            // after it repeats the check, so a timeout fails right here.
            await(() -> revisionOnDevice(stored).contains("salt road"));
            assertTrue(revisionOnDevice(stored).contains("salt road"));

            // Pausing the editor triggers the upload checked next.
            controller.pause();
            await(() -> textOnServer(created).contains("salt road"));
            assertTrue(textOnServer(created).contains("salt road"));
        } finally {
            System.clearProperty(ApiAddressInterceptor.PROPERTY);
            webApi.stop();
        }
    }

    @Test
    public void aPartPublishedFromTheEditorsMenuOpensThePublishedScreenAndIsUnpublishedOnceConfirmed() throws Exception {
        WebApiServer webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        try {
            WriteActivity activity = openEditorOnCreatedStory().get();
            shadowOf(activity).clickMenuItem(R.id.writer_menu_publish);
            // The publish dialog appears asynchronously, so the test waits for it before clicking
            // its positive button.
            await(() -> ShadowDialog.getLatestDialog() instanceof PublishDialog);
            ((PublishDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Publishing ends by starting the published screen. peek leaves that intent queued for
            // getNextStartedActivity below.
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent published = shadowOf(activity).getNextStartedActivity();
            assertEquals(CreatePartPublishedActivity.class.getName(), published.getComponent().getClassName());
            assertFalse(activity.part.isDraft());

            shadowOf(activity).clickMenuItem(R.id.writer_menu_unpublish);
            // The publish dialog may still be the latest dialog, so it is excluded; only a
            // different AlertDialog counts as the unpublish confirmation.
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != null
                    && !(ShadowDialog.getLatestDialog() instanceof PublishDialog));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> activity.part.isDraft());
            // Checks the stored part as well as the in-memory one, so the draft flag must have
            // been written to the device store.
            assertTrue(AppState.getAppComponent().myPartService().getPartByKey(activity.part.getKey()).isDraft());
        } finally {
            System.clearProperty(ApiAddressInterceptor.PROPERTY);
            webApi.stop();
        }
    }

    @Test
    public void aPickedImageIsPutInTheTextAndGetsItsServerAddressOnceUploaded() throws Exception {
        WebApiServer webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        try {
            WriteActivity activity = openEditorOnCreatedStory().get();
            // Sets 20000 as the JPEG and GIF size limit, far above what a plain 40 by 30 image
            // needs, so the pick is not refused as too large.
            AppState.getAppComponent().getMediaSizeLimits().storeFromJson(
                    new JSONObject("{\"media\":{\"fileLimits\":{\"jpeg\":20000,\"gif\":20000}}}"));
            java.io.File picked = new java.io.File(AppState.getContext().getCacheDir(), "picked.jpg");
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
            // An all-black 40 by 30 JPEG, written with the desktop imaging library into the app's
            // cache.
            javax.imageio.ImageIO.write(image, "jpg", picked);
            // Delivers the pick straight to onActivityResult, without going through a picker.
            activity.onActivityResult(WriteActivity.REQUEST_PICK_IMAGE, android.app.Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.fromFile(picked)));
            EditText body = activity.findViewById(R.id.write_part_body);
            // The span first points at the local file. Its source becomes an https address once
            // the upload succeeds.
            await(() -> sourceOfImage(body).startsWith("https://"));
            // The server's address contains the part's id, which ties the uploaded image to this
            // part.
            assertTrue(sourceOfImage(body).startsWith("https://img.storyapp.example/story_parts/" + activity.part.getId()));
            // Exactly one span is tracked, so the upload replaced the image's span rather than
            // adding a second one.
            assertEquals(1, activity.mediaViewManager.getSpans().size());
        } finally {
            System.clearProperty(ApiAddressInterceptor.PROPERTY);
            webApi.stop();
        }
    }

    @Test
    public void publishingTellsTheWriterWhenThePartCannotBeSavedOnTheDevice() throws Exception {
        WebApiServer webApi = WebApiServer.start(0);
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        try {
            WriteActivity activity = openEditorOnCreatedStory().get();
            ((EditText) activity.findViewById(R.id.write_part_body)).setText("Rain.");
            // The part's row is removed from the device while the editor still holds the part, so
            // saving before publishing fails.
            AppState.getAppComponent().myPartService().deletePartByKey(activity.part.getKey());
            shadowOf(activity).clickMenuItem(R.id.writer_menu_publish);
            String unable = activity.getString(R.string.unable_to_publish);
            await(() -> unable.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(unable, ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty(ApiAddressInterceptor.PROPERTY);
            webApi.stop();
        }
    }

    @Test
    public void theEditorClosesForAPartNotOnTheDevice() throws Exception {
        // This test starts no server and uses only the device store.
        MyStory story = new MyStory(new JSONObject("{\"id\":\"local-6\",\"title\":\"Gone\"}"));
        story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));
        MyPart missing = new MyPart();
        // This key was never saved, so the editor finds no stored part.
        missing.setKey(4242L);

        WriteActivity activity = Robolectric.buildActivity(WriteActivity.class,
                WriteActivity.newIntent(AppState.getContext(), story, missing)).setup().get();

        assertTrue(activity.isFinishing());
        // The editor closes during setup, before its body view exists.
        assertEquals(null, activity.findViewById(R.id.write_part_body));
    }

    /**
     * Searches the view tree depth first for a TextView showing exactly this text. contentEquals
     * compares only the characters, so styled text matches plain text. Any view that is neither a
     * match nor a ViewGroup gives false.
     */
    static boolean shownText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shownText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String sourceOfImage(EditText body) {
        InlineImageSpan[] images = body.getText().getSpans(0, body.length(), InlineImageSpan.class);
        // Only the first image span is read. The empty string lets startsWith calls inside await
        // run before any image exists.
        return images.length == 0 ? "" : images[0].getSource();
    }

    /** A story with one part "Dust.", created on the server, open in the editor. */
    private static ActivityController<WriteActivity> openEditorOnCreatedStory() throws Exception {
        assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
        MyWorksManager manager = AppState.getAppComponent().myWorksManager();
        MyStory story = new MyStory(new JSONObject("{\"title\":\"Salt Road\"}"));
        story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));
        // The local key doubles as the id until the upload writes the server's id, which is what
        // the wait after createStory detects.
        story.setId(String.valueOf(story.getKey()));
        story.getDetails().setStoryId(story.getId());
        story.setStatus(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
        AppState.getAppComponent().myStoryService().update(story.getKey(), story.toContentValues());
        AppState.getAppComponent().storyDetailsService().save(story.getDetails());
        MyPart part = manager.createNewPartInDb(story);
        AtomicReference<String> saved = new AtomicReference<>();
        manager.updatePartInDb(part, new SpannableString("Dust."), true, new MyWorksManager.SaveCallback() {
            @Override
            public void onPartSaved() {
                saved.set("saved");
            }

            @Override
            public void onPartSaveError(String error) {
                saved.set(error);
            }
        });
        // Waits until the save callback reports. The outcome is not checked here.
        await(() -> saved.get() != null);
        manager.createStory(story, part, null);
        // The stored id stops matching the key-based one only once createStory has written the
        // server's id.
        await(() -> !AppState.getAppComponent().myStoryService().getStory(story.getKey()).getId().equals(story.getId()));
        MyStory created = AppState.getAppComponent().myStoryService().getStory(story.getKey());
        // The part is read from the stored story, so the editor gets the part as stored after the
        // upload.
        MyPart stored = AppState.getAppComponent().myStoryService().getStory(created.getKey()).getMyParts().get(0);

        ActivityController<WriteActivity> controller = Robolectric.buildActivity(WriteActivity.class,
                WriteActivity.newIntent(AppState.getContext(), created, stored)).setup();
        EditText body = controller.get().findViewById(R.id.write_part_body);
        // The body is filled asynchronously. Once it is non-empty it holds "Dust.", which the
        // first test asserts.
        await(() -> body.getText().length() > 0);
        return controller;
    }

    private static String revisionOnDevice(MyPart part) {
        java.io.File file = AppState.getAppComponent().partTextRevisionManager().getRevisionFile(part.getKey());
        String text = file == null ? null : AppState.getAppComponent().fileUtils().readFileContents(file);
        // A missing file or unread contents give "", so contains() can be polled.
        return text == null ? "" : text;
    }

    private static String textOnServer(MyStory story) {
        try {
            JSONObject onServer = AppState.getAppComponent().connectionUtils()
                    .fetch(UrlManager.getStoryDetailsUrl(story.getId()), new JsonObjectParser());
            return onServer.getJSONArray("parts").getJSONObject(0).getString("text");
        } catch (Exception e) {
            return "";
        }
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 1500 rounds of 20 ms, about 30 seconds. A timeout returns quietly, and the
        // caller's assertion reports it.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
