/*
 * Writes a 16 by 16 PNG into the app's cache directory and loads it back as a bitmap through
 * ImageLoader on a separate thread, then checks the decoded width.
 */
package wp.wattpad.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import wp.wattpad.AppState;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Test
    public void loadsABitmapOffTheMainThread() throws Exception {
        File file = new File(AppState.getContext().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value 100 is ignored for PNG, which is lossless.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AtomicReference<Bitmap> loaded = new AtomicReference<>();
        // The load runs on a worker thread and passes its bitmap back through the AtomicReference.
        // join waits at most ten seconds, so a stuck load leaves the reference null and fails
        // assertNotNull instead of hanging.
        Thread worker = new Thread(() -> loaded.set(ImageLoader.forContext(AppState.getContext()).file(file).loadBitmap(16, 16)));
        worker.start();
        worker.join(10000);
        assertNotNull(loaded.get());
        assertEquals(16, loaded.get().getWidth());
    }
}
