package wp.wattpad.util.memory;

import wp.wattpad.AppState;

/**
 * Run when memory runs low: frees the image and story/part memory caches.
 */
class TrimOnLowMemoryTask implements Runnable {
    final TrimMemoryListener listener;

    TrimOnLowMemoryTask(TrimMemoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppState.getAppComponent().getMemoryManager().freeMemory();
    }
}
