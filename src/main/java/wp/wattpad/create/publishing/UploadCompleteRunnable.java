/*
 * Records that an inline image upload finished and tells every registered listener. Posted with
 * the file and the server's UploadedImage.
 */
package wp.wattpad.create.publishing;

import java.io.File;
import java.util.Iterator;

import wp.wattpad.create.upload.ImageUploadResult;
import wp.wattpad.create.upload.UploadedImage;

class UploadCompleteRunnable implements Runnable {
    final InlineMediaUploader manager;
    final File file;
    final UploadedImage uploadedImage;

    UploadCompleteRunnable(InlineMediaUploader manager, File file, UploadedImage uploadedImage) {
        this.manager = manager;
        this.file = file;
        this.uploadedImage = uploadedImage;
    }

    @Override
    public void run() {
        // Keyed by file path, so this success result replaces the UPLOADING entry that
        // UploadStartedRunnable stored for the same file.
        manager.uploadResults.put(file.getPath(), ImageUploadResult.success(file, uploadedImage));
        // The listeners are notified after the result is stored, so a listener that reads
        // uploadResults already sees the success.
        for (Iterator iterator = manager.listeners.getItems().iterator(); iterator.hasNext();) {
            InlineMediaUploader.MediaUploadListener listener = (InlineMediaUploader.MediaUploadListener) iterator.next();
            listener.onUploadComplete(file, uploadedImage);
        }
    }
}
