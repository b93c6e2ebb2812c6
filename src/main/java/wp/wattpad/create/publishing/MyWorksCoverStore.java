package wp.wattpad.create.publishing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import wp.wattpad.util.image.ImageManager;

/**
 * Reads the covers of the user's stories kept in the permanent image folder: a downloaded cover
 * under its URL, a cover not uploaded yet under the story's offline cover key.
 */
public class MyWorksCoverStore {

    /**
     * Null when no cover is kept under the key.
     */
    public Bitmap loadCover(String key) {
        File file = ImageManager.getImageFile(ImageManager.ImageDir.PERMANENT, key);
        return file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
