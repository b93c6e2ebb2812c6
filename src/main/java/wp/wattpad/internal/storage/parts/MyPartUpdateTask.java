package wp.wattpad.internal.storage.parts;

import java.util.concurrent.Callable;

import wp.wattpad.internal.model.parts.MyPart;

/**
 * Replaces the cached copy of one of the user's parts after its row was updated; a part that is
 * not cached stays out of memory.
 */
class MyPartUpdateTask implements Callable<Object> {
    private final PartCache cache;
    private final MyPart part;

    MyPartUpdateTask(PartCache cache, MyPart part) {
        this.cache = cache;
        this.part = part;
    }

    @Override
    public Object call() {
        if (cache.cachedParts.containsKey(part.getId())) {
            cache.updateCached(part);
        }
        return null;
    }
}
