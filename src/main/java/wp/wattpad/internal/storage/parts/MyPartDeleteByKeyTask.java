package wp.wattpad.internal.storage.parts;

import java.util.concurrent.Callable;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;

/**
 * Deletes the details of one of the user's parts found by its row; the row and cache entry go
 * next.
 */
class MyPartDeleteByKeyTask implements Callable<Object> {
    private final PartCache cache;
    private final MyPart part;

    MyPartDeleteByKeyTask(PartCache cache, MyPart part) {
        this.cache = cache;
        this.part = part;
    }

    @Override
    public Object call() {
        AppState.getAppComponent().partSocialDetailsService().deleteByPartId(part.getId());
        return null;
    }
}
