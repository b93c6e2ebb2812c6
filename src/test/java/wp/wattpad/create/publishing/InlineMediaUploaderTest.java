/*
 * Checks inline image upload end to end against a local web API server. The test logs in, sets
 * per-type media size limits, creates a story with one saved part on the server, and then passes
 * two generated JPEGs through the app's shared uploader. One listener writes each upload's outcome
 * as a string into an AtomicReference. The test polls that reference while idling the Robolectric
 * main looper, so callbacks posted to the main thread can run. The small image is expected to
 * upload and put the story under moderation, and the large one to be refused as too large.
 */
package wp.wattpad.create.publishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import webapi.WebApiServer;

import wp.wattpad.AppState;
import wp.wattpad.create.ui.dialogs.WarningDialog;
import wp.wattpad.create.upload.UploadedImage;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.media.image.InternalImageMediaItem;
import wp.wattpad.util.image.ImageManager;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;

@RunWith(RobolectricTestRunner.class)
public class InlineMediaUploaderTest {

    @Test
    public void imageIsUploadedAndAwaitsModerationWhileATooLargeOneIsRefused() throws Exception {
        // The port actually used is read back through webApi.port() and handed to the interceptor
        // property below.
        WebApiServer webApi = WebApiServer.start(0);
        // Routes API requests to the local server; it must be set before the login call, which is
        // the first request.
        System.setProperty(ApiAddressInterceptor.PROPERTY, "127.0.0.1:" + webApi.port());
        try {
            assertTrue(AppState.getInstance().getAuthenticationManager().loginWithPassword("reader1", "secret-pass"));
            // Caps JPEG and GIF files at 20000; the assertions below expect the 600x600 noise
            // image to exceed this cap and the 40x30 one to stay under it.
            AppState.getAppComponent().getMediaSizeLimits().storeFromJson(
                    new JSONObject("{\"media\":{\"fileLimits\":{\"jpeg\":20000,\"gif\":20000}}}"));
            MyStory story = createOnServer();
            // Re-reads the story by its key so the part is the stored one after the server upload,
            // not an object built by the test.
            MyPart part = AppState.getAppComponent().myStoryService().getStory(story.getKey()).getMyParts().get(0);
            InlineMediaUploader uploader = AppState.getAppComponent().getMediaUploadManager();
            // Null means no callback has arrived yet; await relies on this.
            AtomicReference<String> outcome = new AtomicReference<>();
            InlineMediaUploader.MediaUploadListener listener = new InlineMediaUploader.MediaUploadListener() {
                @Override
                public void onUploadStarted(File file, int width, int height) {
                }

                @Override
                public void onUploadComplete(File file, UploadedImage image) {
                    // Joins URL and dimensions so a single assertEquals checks all three values.
                    outcome.set(image.getUrl() + " " + image.getWidth() + "x" + image.getHeight());
                }

                @Override
                public void onMediaInvalid(File file, ImageSizeValidator.ValidationResult reason) {
                    outcome.set(reason.name());
                }

                @Override
                public void onOfflineFailure(InternalImageMediaItem item) {
                    outcome.set("offline");
                }

                @Override
                public void onRecoverableFailure(InternalImageMediaItem item) {
                    outcome.set("recoverable");
                }

                @Override
                public void onUploadFailed(File file) {
                    outcome.set("failed");
                }
            };
            // The listener must be registered before the first upload, or its outcome would go
            // unseen and await would time out.
            uploader.addListener(listener);

            uploader.uploadImage(part, storedImage("small.jpg", 40, 30));
            await(outcome);
            // The expected URL embeds the server part id and the image index 1, so it also shows
            // this was the part's first image.
            assertEquals("https://img.storyapp.example/story_parts/" + part.getId() + "/images/1.jpg 40x30", outcome.get());
            assertTrue(AppState.getAppComponent().imageModerationRepository().fetchModerationHistory(story.getId())
                    .blockingGet().isUnderModeration());

            // Reset so await waits for the second upload's callback instead of returning at once
            // on the first result.
            outcome.set(null);
            uploader.uploadImage(part, storedImage("large.jpg", 600, 600));
            await(outcome);
            assertEquals("INVALID_LARGE_IMAGE", outcome.get());
            // The refusal reason must map to the IMAGE warning type that the editor shows.
            assertEquals(WarningDialog.WarningType.IMAGE,
                    WarningDialog.WarningType.fromReason(ImageSizeValidator.ValidationResult.INVALID_LARGE_IMAGE));
        } finally {
            // Cleared before the server stops so later tests don't send requests to a closed port.
            System.clearProperty(ApiAddressInterceptor.PROPERTY);
            webApi.stop();
        }
    }

    /** A picked image as the editor stores it: a JPEG file of noise under the item's name. */
    private static InternalImageMediaItem storedImage(String name, int width, int height) throws Exception {
        // Random noise keeps JPEG compression from shrinking the file, so file size grows with
        // pixel count. The fixed seed 7 makes those bytes the same on every run.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(7);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        // The file goes where ImageManager places permanent images under this name, the same name
        // the item is given below.
        File file = ImageManager.getImageFile(ImageManager.ImageDir.PERMANENT, name);
        // ImageIO.write fails if the parent directory is missing, so the directory is created
        // first.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        InternalImageMediaItem item = new InternalImageMediaItem(name);
        item.setWidth(width);
        item.setHeight(height);
        return item;
    }

    /**
     * Saves a local story with one part, waits until the part text is written, and then creates
     * the story on the server, returning the story held in the result.
     */
    private static MyStory createOnServer() throws Exception {
        MyWorksManager manager = AppState.getAppComponent().myWorksManager();
        MyStory story = new MyStory(new JSONObject("{\"id\":\"local-5\",\"title\":\"Pictures\"}"));
        // Marks the story as a local addition not yet on the server, which is the state the
        // new-story path starts from.
        story.setStatus(MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue());
        story.setKey(AppState.getAppComponent().myStoryService().saveStory(story));
        MyPart part = manager.createNewPartInDb(story);
        AtomicReference<String> saved = new AtomicReference<>();
        manager.updatePartInDb(part, new SpannableString("A harbour at dawn."), true, new MyWorksManager.SaveCallback() {
            @Override
            public void onPartSaved() {
                saved.set("saved");
            }

            @Override
            public void onPartSaveError(String error) {
                saved.set(error);
            }
        });
        // The text save must finish before createStoryOnServer so the uploaded part has its
        // content.
        await(saved);
        return manager.createStoryOnServer(story, part).getValue();
    }

    /**
     * Idles the main looper and sleeps 20 ms up to 250 times, roughly 5 seconds. On timeout it
     * returns quietly with null left in place, so the caller's assertion is what fails.
     */
    private static void await(AtomicReference<String> outcome) throws InterruptedException {
        for (int i = 0; i < 250 && outcome.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
