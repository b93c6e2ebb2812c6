/*
 * Loads two image addresses through ImageLoader under the WebApiTest setup. One must decode to a
 * bitmap 80 pixels wide and the other must give null.
 */
package wp.wattpad.util.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.util.image.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class NetworkImageModelLoaderTest extends WebApiTest {
    @Test
    public void aCoverComesThroughTheAppsHttpClientAndAMissingOneFails() throws Exception {
        assertEquals(80, load("https://img.storyapp.example/1001.jpg").getWidth());
        assertNull(load("https://img.storyapp.example/nothing.jpg"));
    }

    /** Glide refuses to wait for a result on the main thread. */
    private static Bitmap load(String url) throws InterruptedException {
        AtomicReference<Bitmap> loaded = new AtomicReference<>();
        // The bitmap is requested at 80 by 120, and the first assertion expects the width of 80.
        Thread worker = new Thread(() -> loaded.set(ImageLoader.forContext(AppState.getContext()).url(url).loadBitmap(80, 120)));
        worker.start();
        // join waits at most twenty seconds, after which the method returns whatever the reference
        // holds; that is null if no bitmap was set.
        worker.join(20000);
        return loaded.get();
    }
}
