/*
 * Checks an image file's byte length against configured maximums. The GIF limit applies to GIF
 * files and the JPEG limit to every other file. The result says which limit, if any, was exceeded.
 */
package wp.wattpad.create.publishing;

import java.io.File;

import wp.wattpad.media.MediaSettingsStore;
import wp.wattpad.util.FileUtils;

public class ImageSizeValidator {
    private final MediaSettingsStore limits;

    private final FileUtils imageHelper;

    public ImageSizeValidator(MediaSettingsStore limits, FileUtils imageHelper) {
        this.limits = limits;
        this.imageHelper = imageHelper;
    }

    /**
     * @param imageFile file to validate based on size
     */
    public ValidationResult validate(File imageFile) {
        long length = imageFile.length();
        boolean isGif = imageHelper.isGifFile(imageFile);

        // Only a length strictly above the limit fails, so a file exactly at the limit is valid.
        // File.length() returns 0 for a missing file, which also passes.
        if (isGif && length > limits.getMaxSizeFor(ImageType.GIF)) {
            return ValidationResult.INVALID_LARGE_GIF;
        }

        if (!isGif && length > limits.getMaxSizeFor(ImageType.JPEG)) {
            return ValidationResult.INVALID_LARGE_IMAGE;
        }

        return ValidationResult.VALID;
    }

    public enum ValidationResult {
        VALID,
        INVALID_LARGE_IMAGE,
        INVALID_LARGE_GIF
    }
}
