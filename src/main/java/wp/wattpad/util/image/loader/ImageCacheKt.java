package wp.wattpad.util.image.loader;

/**
 * The log tag of {@link ImageCache}.
 */
public final class ImageCacheKt {

    private ImageCacheKt() {
    }

    public static String getLogTag() {
        return "ImageCache";
    }
}
