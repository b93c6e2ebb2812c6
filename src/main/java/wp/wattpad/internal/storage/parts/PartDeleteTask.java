package wp.wattpad.internal.storage.parts;

import java.util.concurrent.Callable;

import wp.wattpad.AppState;

/**
 * Deletes the details stored for a part of the library; the part's row and cache entry go next.
 */
class PartDeleteTask implements Callable<Object> {
    private final PartRepository repository;
    private final String partId;

    PartDeleteTask(PartRepository repository, String partId) {
        this.repository = repository;
        this.partId = partId;
    }

    @Override
    public Object call() {
        AppState.getAppComponent().partSocialDetailsService().deleteByPartId(partId);
        return null;
    }
}
