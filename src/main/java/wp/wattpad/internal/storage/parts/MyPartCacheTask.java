package wp.wattpad.internal.storage.parts;

import java.util.concurrent.Callable;

import wp.wattpad.internal.model.parts.MyPart;

/**
 * Stores one of the user's parts in the part table, updating its row or inserting one, and its
 * details.
 */
class MyPartCacheTask implements Callable<Object> {
    private final PartCache cache;
    private final MyPart part;

    MyPartCacheTask(PartCache cache, MyPart part) {
        this.cache = cache;
        this.part = part;
    }

    @Override
    public Object call() {
        // A part inserted before it had its id (a new part) is found by its row.
        if (cache.partStore.hasPartWithRowId(part.getKey(), true) || cache.partStore.hasPartWithId(part.getId(), true)) {
            cache.partStore.updatePart(part, true);
        } else {
            cache.partStore.insertPart(part);
        }
        cache.savePartDetails(part);
        return null;
    }
}
