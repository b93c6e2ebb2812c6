/*
 * Relays InlineMediaUploader events to WriteActivity. A finished upload passes the file and its
 * URL to onImageUploaded, a failed one passes the file with a null URL, and an image refused for
 * its size goes to onImageRefused; offline and recoverable failures only show a message. Each
 * activity call and each snackbar is skipped once the activity is destroyed.
 */
package wp.wattpad.create.ui.activities;

import java.io.File;

import wp.wattpad.create.publishing.ImageSizeValidator;
import wp.wattpad.create.publishing.InlineMediaUploader;
import wp.wattpad.create.upload.UploadedImage;
import wp.wattpad.media.image.InternalImageMediaItem;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/** Hears how the editor's inline images upload: a done upload swaps the image's source to its URL; a refused image leaves the text. */
class InlineImageUploadListener implements InlineMediaUploader.MediaUploadListener {
    final WriteActivity activity;

    InlineImageUploadListener(WriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadStarted(File file, int width, int height) {
    }

    @Override
    public void onUploadComplete(File file, UploadedImage imageInfo) {
        if (!activity.isDestroyed()) {
            activity.onImageUploaded(file, imageInfo.getUrl());
        }
    }

    @Override
    public void onMediaInvalid(File file, ImageSizeValidator.ValidationResult reason) {
        if (!activity.isDestroyed()) {
            activity.onImageRefused(file);
        }
        // The size message is shown even when onImageRefused was skipped; showMessage applies the
        // same destroyed check on its own.
        showMessage(R.string.save_image_failed_too_large);
    }

    @Override
    public void onOfflineFailure(InternalImageMediaItem item) {
        // The activity is not called, so the image stays as it is in the text.
        showMessage(R.string.write_part_image_upload_offline);
    }

    @Override
    public void onRecoverableFailure(InternalImageMediaItem item) {
        showMessage(R.string.write_part_image_upload_failed);
    }

    @Override
    public void onUploadFailed(File file) {
        if (!activity.isDestroyed()) {
            // A null URL marks the upload as failed for this file.
            activity.onImageUploaded(file, null);
        }
        showMessage(R.string.write_part_image_upload_failed);
    }

    private void showMessage(int message) {
        if (!activity.isDestroyed()) {
            SnackbarUtils.showSnackbar(activity.getContentView(), message);
        }
    }
}
