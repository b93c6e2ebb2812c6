/*
 * Gathers the results of loading several parts and hands them to a batch listener once. Each
 * loaded part only raises a counter. When the count reaches the expected number, every requested
 * id is read again from the memory cache or the part table, filled with the requested details and
 * posted together. The first error is passed on and ends the batch, so later loads and errors are
 * ignored.
 */
package wp.wattpad.internal.storage.parts;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.util.threading.ThreadUtils;

class PartBatchCallback
    implements BasePartCache.PartListener<Part>
{

    PartBatchCallback(PartRepository partservice, int expectedPartCount, List list, EnumSet enumset, BasePartCache.PartBatchListener listener)
    {
        parent = partservice;
        expectedCount = expectedPartCount;
        partIds = list;
        options = enumset;
        callback = listener;
    }

    @Override
    public void onPartLoaded(Part part)
    {
        if (!failed)
        {
            // Counts calls, not distinct ids: with an expected count of 3, the third call delivers
            // the batch, whatever parts the three calls carried.
            loadedCount++;
            // Once every requested part has arrived, collect them all and deliver in one go
            if (loadedCount == expectedCount)
            {
                List arraylist = new ArrayList<>();
                for (String id : (List<String>) partIds)
                {
                    Part storedPart = parent.getCached(id);
                    if (storedPart == null)
                    {
                        // false looks in the library's parts, as PartCacheTask does when it stores
                        // them.
                        storedPart = parent.partStore.getPartById(id, false);
                    }
                    if (storedPart != null)
                    {
                        parent.loadDetails(options, storedPart);
                        parent.updateCached(storedPart);
                        // An id found in neither place is left out, so the list can hold fewer
                        // parts than were counted.
                        arraylist.add(storedPart);
                    }
                }
                ThreadUtils.post(() -> callback.onPartsLoaded(arraylist));
            }
        }
    }

    @Override
    public void onError(String partId, String message)
    {
        if (!failed)
        {
            failed = true;
            callback.onPartsError(partId, message);
        }
    }

    /**
     * A skip neither counts toward the expected number nor fails the batch.
     */
    @Override
    public void onPartSkipped(String partId)
    {
    }

    final int expectedCount;
    final List partIds;
    final BasePartCache.PartBatchListener callback;
    final EnumSet options;
    final PartRepository parent;
    private boolean failed;
    private int loadedCount;
}
