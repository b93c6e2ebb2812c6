package wp.wattpad.util.image.glide;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import wp.wattpad.util.image.loader.ImageDirectory;

/**
 * Image urls as Glide models. The "directory" header tells the network loader which image
 * directory the download belongs to: the loader's circle crop flag asks for the permanent one.
 */
public final class ImageUrls {
    private ImageUrls() {
    }

    public static GlideUrl fromUrl(String url) {
        return withDirectory(url, ImageDirectory.TEMPORARY);
    }

    public static GlideUrl fromCircleCropUrl(String url) {
        return withDirectory(url, ImageDirectory.PERMANENT);
    }

    private static GlideUrl withDirectory(String url, ImageDirectory directory) {
        return new GlideUrl(url, new LazyHeaders.Builder().addHeader("directory", directory.getValue()).build());
    }
}
