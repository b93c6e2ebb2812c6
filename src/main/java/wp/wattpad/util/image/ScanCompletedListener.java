package wp.wattpad.util.image;

import android.media.MediaScannerConnection;
import android.net.Uri;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Logs the end of the media scan of an image saved to the pictures directory.
 */
class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    private final ImageManager.Storage storage;

    ScanCompletedListener(ImageManager.Storage storage) {
        this.storage = storage;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Logger.info(ImageManager.logTag, LogCategory.OTHER, "Media scan completed for " + path + ": " + uri);
    }
}
