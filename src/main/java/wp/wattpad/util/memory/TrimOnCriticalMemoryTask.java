package wp.wattpad.util.memory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;

import wp.wattpad.AppState;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Run when memory is critical: shrinks the image memory cache for the rest of the run and frees
 * the memory caches.
 */
class TrimOnCriticalMemoryTask implements Runnable {
    final TrimMemoryListener listener;

    TrimOnCriticalMemoryTask(TrimMemoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ThreadUtils.runOnUiThread(() -> Glide.get(AppState.getContext()).setMemoryCategory(MemoryCategory.LOW));
        AppState.getAppComponent().getMemoryManager().freeMemory();
    }
}
