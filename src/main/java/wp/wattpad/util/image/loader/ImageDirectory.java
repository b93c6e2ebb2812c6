package wp.wattpad.util.image.loader;

/**
 * Where a downloaded image is kept: with the permanent images (stories read offline) or the
 * temporary ones. Sent to the image loader as the "directory" header of the image's url.
 */
public enum ImageDirectory {
    PERMANENT("permanent"),
    TEMPORARY("temporary");

    private final String value;

    ImageDirectory(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The directory with this header value, or null for none. */
    public static ImageDirectory fromValue(String value) {
        for (ImageDirectory directory : values()) {
            if (directory.value.equals(value)) {
                return directory;
            }
        }
        return null;
    }
}
