package wp.wattpad.migration;

import java.io.File;

import kotlin.jvm.functions.Function1;
import wp.wattpad.util.image.ImageManager;

/**
 * The image file that older versions kept for an image url, or null when there is none.
 */
final class PermanentImageLookup implements Function1<String, File> {
    static final PermanentImageLookup INSTANCE = new PermanentImageLookup();

    @Override
    public File invoke(String url) {
        File file = url == null ? null : ImageManager.getImageFile(ImageManager.ImageDir.PERMANENT, url);
        return file != null && file.exists() ? file : null;
    }
}
