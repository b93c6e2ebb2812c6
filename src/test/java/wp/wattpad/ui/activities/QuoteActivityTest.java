package wp.wattpad.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.image.ImageManager;
import wp.wpbeta.R;

@RunWith(RobolectricTestRunner.class)
public class QuoteActivityTest {

    @Test
    public void aSelectedQuoteIsSharedAsAPictureWithTheStorysLink() throws Exception {
        Story story = new Story();
        story.setId("1001");
        story.setTitle("The Bottle");
        QuoteActivity activity = Robolectric.buildActivity(QuoteActivity.class,
                QuoteActivity.newIntent(AppState.getContext(), story, "The sea keeps what it takes.", 0.25)).setup().get();

        activity.findViewById(R.id.quote_next_background).performClick();
        activity.findViewById(R.id.quote_share).performClick();

        // The share is put together off the main thread.
        Intent chooser = null;
        for (int i = 0; i < 600 && chooser == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType().startsWith("image/"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("The Bottle http"));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("wp.wpbeta.fileprovider", image.getAuthority());
        File file = new File(ImageManager.getSharedImageDirectory(), image.getLastPathSegment());
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));
    }
}
