/*
 * Checks two effects of the app's start inside a Robolectric application that its base class
 * points at the local web API. First, the category table ends up holding exactly what the server
 * serves, with seeded rows removed. Second, the part indexer notices on its own when a part file
 * is deleted: it drops the file's index entry and tells its registered listeners.
 */
package wp.wattpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import wp.wattpad.models.Category;
import wp.wattpad.util.CategoryManager;
import wp.wattpad.util.PartIndexer;

/**
 * The app's start (AppState runs StartupTask) against the stand-in web API.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTaskTest extends WebApiTest {
    @Test
    public void startReplacesTheCategoriesWithTheWebApis() {
        // Reads every stored category through the database adapter rather than through the
        // manager's lookup.
        Category[] categories = AppState.getAppComponent().categoryDbAdapter().getCategories(CategoryManager.CategoryQuery.ALL, false);
        // The five served categories and the blank placeholder; Fantasy (3) was only seeded.
        assertEquals(6, categories.length);
        assertEquals("Romance", CategoryManager.getCategoryById(4).getName());
        // Id 3 was only seeded, so its absence shows that the start deletes old rows as well as
        // adding new ones.
        assertNull(AppState.getAppComponent().categoryDbAdapter().getCategory(3));
    }

    @Test
    public void deletingAPartFileRemovesItsIndex() throws Exception {
        Context context = AppState.getContext();
        // The part goes in the app's private Stories directory under the name 42, which is the
        // name the listener later matches.
        File part = new File(context.getDir("Stories", 0), "42");
        try (FileWriter writer = new FileWriter(part)) {
            writer.write("first paragraph\nsecond paragraph\n");
        }
        // isIndexed is checked straight after this call, so the call finishes its indexing before
        // it returns.
        PartIndexer.indexPartFile(part, false);
        assertTrue(PartIndexer.isIndexed(part));

        // The listener may be called on another thread, so a latch lets the test wait for it
        // instead of polling.
        CountDownLatch removed = new CountDownLatch(1);
        PartIndexer.addListener(new PartIndexer.IndexListener() {
            @Override
            public void onPartFileRemoved(String partFileName) {
                // Other part files may be reported during the test; only the one named 42 releases
                // the latch.
                if ("42".equals(partFileName)) {
                    removed.countDown();
                }
            }

            @Override
            public void onPartFileIndexed(String partFileName) {
            }
        });
        // Nothing calls the indexer here: it learns of the deletion itself and asynchronously,
        // which is why the latch is awaited.
        assertTrue(part.delete());

        // await returns false after ten seconds without the callback, failing the test instead of
        // hanging it.
        assertTrue(removed.await(10, TimeUnit.SECONDS));
        assertFalse(PartIndexer.isIndexed(part));
    }
}
