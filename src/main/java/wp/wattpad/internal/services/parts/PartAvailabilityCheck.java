/*
 * Checks whether a part is held on the device when the cache service runs it: a hit in the
 * service's memory cache or in its part store calls onAvailable, anything else calls
 * onUnavailable, and call() returns the null result.
 */
package wp.wattpad.internal.services.parts;

import wp.wattpad.internal.services.common.CacheService;

class PartAvailabilityCheck implements CacheService.CacheOperation
{

    PartAvailabilityCheck(PartService partservice, String s, BasePartService.PartAvailabilityListener listener)
    {
        parent = partservice;
        partId = s;
        callback = listener;
    }

    public Void checkPartAvailable()
    {
        if (parent.cache.containsKey(partId) || parent.partStore.containsPart(partId, false))
        {
            callback.onAvailable();
        } else
        {
            callback.onUnavailable();
        }
        return null;
    }

    @Override
    public Object call()
    {
        return checkPartAvailable();
    }

    final PartService parent;
    final String partId;
    final BasePartService.PartAvailabilityListener callback;
}
