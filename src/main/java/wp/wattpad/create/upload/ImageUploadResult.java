/*
 * Immutable snapshot of one inline image upload, built only through its factory methods, one per
 * UploadStatus. Each factory fills only the fields that its status uses and leaves the rest null,
 * or -1 for the counts.
 */
package wp.wattpad.create.upload;

import java.io.File;

import wp.wattpad.media.image.InternalImageMediaItem;

public class ImageUploadResult {
    private final UploadStatus status;
    private final File file;
    /**
     * Meaningful only for UPLOADING; every other factory sets progress and total to -1.
     */
    private int progress;
    private int total;
    /**
     * Set only by success.
     */
    private UploadedImage uploadedImage;
    /**
     * Set only by the offline and recoverable failures, where the item is kept for a later retry;
     * otherwise null.
     */
    private InternalImageMediaItem mediaItem;

    private ImageUploadResult(UploadStatus status, File file, int progress, int total, UploadedImage uploadedImage,
            InternalImageMediaItem mediaItem) {
        this.status = status;
        this.file = file;
        this.progress = progress;
        this.total = total;
        this.uploadedImage = uploadedImage;
        this.mediaItem = mediaItem;
    }

    public static ImageUploadResult uploading(File file, int progress, int total) {
        return new ImageUploadResult(UploadStatus.UPLOADING, file, progress, total, null, null);
    }

    public static ImageUploadResult success(File file, UploadedImage uploadedImage) {
        return new ImageUploadResult(UploadStatus.SUCCESS, file, -1, -1, uploadedImage, null);
    }

    public static ImageUploadResult offlineFailure(File file, InternalImageMediaItem item) {
        return new ImageUploadResult(UploadStatus.OFFLINE_FAILURE, file, -1, -1, null, item);
    }

    public static ImageUploadResult recoverableFailure(File file, InternalImageMediaItem item) {
        return new ImageUploadResult(UploadStatus.RECOVERABLE_FAILURE, file, -1, -1, null, item);
    }

    /**
     * Carries no media item, unlike the other two failures.
     */
    public static ImageUploadResult unrecoverableFailure(File file) {
        return new ImageUploadResult(UploadStatus.UNRECOVERABLE_FAILURE, file, -1, -1, null, null);
    }

    public UploadStatus getStatus() {
        return status;
    }

    public File getFile() {
        return file;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    public UploadedImage getUploadedImage() {
        return uploadedImage;
    }

    public InternalImageMediaItem getMediaItem() {
        return mediaItem;
    }

    /**
     * SUCCESS and the three failures end an upload; UPLOADING is the only in-progress state.
     */
    public enum UploadStatus {
        UPLOADING,
        SUCCESS,
        OFFLINE_FAILURE,
        RECOVERABLE_FAILURE,
        UNRECOVERABLE_FAILURE
    }
}
