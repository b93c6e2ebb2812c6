package wp.wattpad.internal.storage.parts;

import java.util.concurrent.Callable;

import wp.wattpad.internal.model.parts.Part;

/**
 * Stores a part of the library: in the part table when asked to (updating its row, or inserting
 * one), and with its details.
 */
class PartCacheTask implements Callable<Object> {
    private final PartRepository repository;
    private final Part part;
    private final boolean saveToDb;

    PartCacheTask(PartRepository repository, Part part, boolean saveToDb) {
        this.repository = repository;
        this.part = part;
        this.saveToDb = saveToDb;
    }

    @Override
    public Object call() {
        if (saveToDb) {
            if (repository.partStore.hasPartWithId(part.getId(), false)) {
                repository.partStore.updatePart(part, false);
            } else {
                repository.partStore.insertPart(part);
            }
            repository.savePartDetails(part);
        }
        return null;
    }
}
