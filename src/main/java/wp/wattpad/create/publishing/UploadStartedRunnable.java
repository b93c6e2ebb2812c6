/*
 * Records an upload's progress for a file as an UPLOADING result in the uploader's shared
 * uploadResults map. It then passes the same progress and total to each registered listener.
 */
package wp.wattpad.create.publishing;

import java.io.File;
import java.util.Iterator;

import wp.wattpad.create.upload.ImageUploadResult;

class UploadStartedRunnable implements Runnable {
    final InlineMediaUploader manager;
    final File file;
    final int progress;
    final int total;

    UploadStartedRunnable(InlineMediaUploader manager, File file, int progress, int total) {
        this.manager = manager;
        this.file = file;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public void run() {
        // Overwrites any earlier entry for the same path, so the map holds only the latest
        // progress.
        manager.uploadResults.put(file.getPath(), ImageUploadResult.uploading(file, progress, total));
        // Listeners get the raw progress and total; no percentage is computed here.
        for (Iterator iterator = manager.listeners.getItems().iterator(); iterator.hasNext();) {
            InlineMediaUploader.MediaUploadListener listener = (InlineMediaUploader.MediaUploadListener) iterator.next();
            listener.onUploadStarted(file, progress, total);
        }
    }
}
