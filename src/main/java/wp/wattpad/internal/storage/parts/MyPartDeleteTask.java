package wp.wattpad.internal.storage.parts;

import java.util.concurrent.Callable;

import wp.wattpad.AppState;

/**
 * Deletes the details stored for one of the user's parts; its row and cache entry go next.
 */
class MyPartDeleteTask implements Callable<Object> {
    private final PartCache cache;
    private final String partId;

    MyPartDeleteTask(PartCache cache, String partId) {
        this.cache = cache;
        this.partId = partId;
    }

    @Override
    public Object call() {
        AppState.getAppComponent().partSocialDetailsService().deleteByPartId(partId);
        return null;
    }
}
