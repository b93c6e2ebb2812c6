/*
 * Requests a list of parts from PartRepository one id at a time, in list order, on whatever thread
 * runs it. Each id goes through getPartInternal with the shared detail set and listener, so the
 * listener may be called once per part; async batches pass LEVEL_4 as the priority, others 0.
 */
package wp.wattpad.internal.storage.parts;

import java.util.EnumSet;
import java.util.List;

import wp.wattpad.requests.BaseNetworkRequest;

class PartBatchLoader
    implements Runnable
{

    PartBatchLoader(PartRepository partservice, List list, boolean isAsync, EnumSet enumset, BasePartCache.PartListener listener)
    {
        parent = partservice;
        partIds = list;
        async = isAsync;
        options = enumset;
        callback = listener;
    }

    @Override
    public void run()
    {
        for (String partId : (List<String>) partIds)
        {
            if (async)
            {
                parent.getPartInternal(partId, options, callback, BaseNetworkRequest.Priority.LEVEL_4);
                continue;
            }
            parent.getPartInternal(partId, options, callback, 0);
        }
    }

    final BasePartCache.PartListener callback;
    final PartRepository parent;
    final boolean async;
    final List partIds;
    final EnumSet options;
}
