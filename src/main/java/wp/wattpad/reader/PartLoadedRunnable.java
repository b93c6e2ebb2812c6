package wp.wattpad.reader;

import wp.wattpad.internal.model.parts.Part;

/**
 * Hands a loaded part to its listener on the UI thread, unless the reader has stopped.
 */
class PartLoadedRunnable implements Runnable {
    final ReaderManager manager;
    final Part part;
    final ReaderManager.PartListener callback;

    PartLoadedRunnable(ReaderManager manager, Part part, ReaderManager.PartListener callback) {
        this.manager = manager;
        this.part = part;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!manager.isStopped() && callback != null) {
            callback.onPart(part);
        }
    }
}
