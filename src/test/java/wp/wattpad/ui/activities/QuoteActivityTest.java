/*
 * Walks QuoteActivity from a story and a quote text through stepping to the next background,
 * choosing a picture from a file, and sharing. The gallery pick is answered by writing a 40 by 20
 * PNG into the cache directory and returning its file Uri as the result. The activity then shows
 * the picture cut to a 20 by 20 square. The share is assembled off the main thread, so the test
 * polls for the chooser intent. It then checks the inner ACTION_SEND, its text, and an image Uri
 * under the app's fileprovider authority whose file decodes as a bitmap.
 */
package wp.wattpad.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.image.ImageManager;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class QuoteActivityTest extends WebApiTest {

    @Test
    public void aSelectedQuoteIsSharedAsAPictureWithTheStorysLink() throws Exception {
        Story story = new Story();
        story.setId("1001");
        story.setTitle("The Bottle");
        QuoteActivity activity = Robolectric.buildActivity(QuoteActivity.class,
                QuoteActivity.newIntent(AppState.getContext(), story, "The sea keeps what it takes.", 0.25)).setup().get();

        // Steps to the next built-in background before a picture of the reader's own replaces it.
        activity.findViewById(R.id.quote_next_background).performClick();

        // A picture of the reader's own goes under the quote, cut square.
        activity.findViewById(R.id.quote_pick_background).performClick();
        // The click only records the ACTION_GET_CONTENT intent; its result is delivered by hand
        // below.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File picture = new File(activity.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 40 by 20 ARGB bitmap, written as PNG; the quality of 100 is ignored for the
            // lossless PNG format.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult delivers the result to the activity's onActivityResult, with the file Uri
        // as the data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Bitmap background = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.quote_background)).getDrawable()).getBitmap();
        // The square's side is the shorter edge: 40 by 20 gives 20 by 20.
        assertEquals(20, background.getWidth());
        assertEquals(20, background.getHeight());

        activity.findViewById(R.id.quote_share).performClick();

        // The share is put together off the main thread.
        Intent chooser = null;
        // Polls up to 600 rounds of 50 ms, about thirty seconds; getNextStartedActivity returns
        // null until the chooser is started.
        for (int i = 0; i < 600 && chooser == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType().startsWith("image/"));
        // The text holds the title followed by a space and a link starting with http.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("The Bottle http"));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("wp.wpbeta.fileprovider", image.getAuthority());
        // The Uri's last path segment is the file's name inside the shared image directory.
        File file = new File(ImageManager.getSharedImageDirectory(), image.getLastPathSegment());
        // decodeFile returns null for a missing or undecodable file.
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));
    }
}
