package wp.wattpad.create.publishing;

/**
 * The kinds of image a part can hold, each with its own size limit. The key names the type in
 * the server's media settings ("fileLimits") and in the stored limits.
 */
public enum ImageType {
    JPEG("jpeg"),
    GIF("gif");

    private final String key;

    ImageType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
