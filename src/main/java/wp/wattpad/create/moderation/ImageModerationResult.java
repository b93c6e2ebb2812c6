package wp.wattpad.create.moderation;

/**
 * The moderation result the server gives for one image.
 */
public enum ImageModerationResult {
    PENDING("pending"),
    APPROVED("approved"),
    REJECTED("rejected");

    private final String serverValue;

    ImageModerationResult(String serverValue) {
        this.serverValue = serverValue;
    }

    /**
     * Returns null for a missing or unknown value.
     */
    public static ImageModerationResult fromServerValue(String value) {
        for (ImageModerationResult result : values()) {
            if (result.serverValue.equals(value)) {
                return result;
            }
        }
        return null;
    }
}
