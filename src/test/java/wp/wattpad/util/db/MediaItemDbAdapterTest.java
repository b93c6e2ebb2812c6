/*
 * Inserts a remote image and a local image for part 7 with the flag true. It checks that they read
 * back in insertion order for that flag only. It then deletes one item by itself and the rest by
 * part.
 */
package wp.wattpad.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.media.MediaItem;
import wp.wattpad.media.image.ImageMediaItem;
import wp.wattpad.media.image.InternalImageMediaItem;

@RunWith(RobolectricTestRunner.class)
public class MediaItemDbAdapterTest {
    @Test
    public void itemsAreStoredPerPartAndPerTable() {
        MediaItemDbAdapter adapter = AppState.getAppComponent().getMediaItemDbAdapter();
        // A remote gif image, which reads back typed IMAGE_DYNAMIC.
        MediaItem image = new ImageMediaItem("https://img.example/a.gif");
        image.setPartKey(7L);
        MediaItem local = new InternalImageMediaItem("b.jpg");
        local.setPartKey(7L);
        // Only the first item gets the returned row id set, and it is the one deleted by item
        // below.
        image.setId(adapter.insertMediaItem(image, true));
        adapter.insertMediaItem(local, true);

        List<MediaItem> items = adapter.getMediaItemsForPart(7L, true);
        assertEquals(2, items.size());
        assertEquals(MediaItem.Type.IMAGE_DYNAMIC, items.get(0).getType());
        // The local item read back compares equal to the one inserted.
        assertEquals(local, items.get(1));
        // With the flag false, nothing is stored for the part.
        assertTrue(adapter.getMediaItemsForPart(7L, false).isEmpty());

        adapter.deleteMediaItem(image, true);
        assertEquals(1, adapter.getMediaItemsForPart(7L, true).size());
        adapter.deleteMediaItemsForPart(7L, true);
        assertTrue(adapter.getMediaItemsForPart(7L, true).isEmpty());
    }
}
