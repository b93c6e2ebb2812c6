/*
 * Tells the callback whether a library part is held, checking the memory cache and then the part
 * table. It runs as a Callable and always returns null.
 */
package wp.wattpad.internal.storage.parts;

import java.util.concurrent.Callable;

class StoredPartExistsCheck implements Callable<Object>
{

    StoredPartExistsCheck(PartRepository partservice, String id, BasePartCache.ExistsCallback listener)
    {
        parent = partservice;
        partId = id;
        callback = listener;
    }

    public Void checkPartAvailable()
    {
        // The table is not queried when the id is already cached.
        if (parent.cachedParts.containsKey(partId) || parent.partStore.hasPartWithId(partId, false))
        {
            callback.onExists();
        } else
        {
            callback.onNotExists();
        }
        return null;
    }

    @Override
    public Object call()
    {
        return checkPartAvailable();
    }

    final PartRepository parent;
    final String partId;
    final BasePartCache.ExistsCallback callback;
}
