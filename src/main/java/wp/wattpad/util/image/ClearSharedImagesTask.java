package wp.wattpad.util.image;

/**
 * Deletes the shared images; run on a background executor so the caller does not wait on the disk.
 */
class ClearSharedImagesTask implements Runnable {
    @Override
    public void run() {
        ImageManager.clearSharedImages();
    }
}
