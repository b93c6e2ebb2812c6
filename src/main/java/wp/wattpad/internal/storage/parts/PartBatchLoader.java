package wp.wattpad.internal.storage.parts;

import java.util.EnumSet;
import java.util.List;

import wp.wattpad.requests.BaseNetworkRequest;

class PartBatchLoader
    implements Runnable
{

    PartBatchLoader(PartRepository partservice, List list, boolean flag, EnumSet enumset, BasePartCache.PartListener listener)
    {
        parent = partservice;
        partIds = list;
        async = flag;
        options = enumset;
        callback = listener;
    }

    @Override
    public void run()
    {
        // Each id goes through getPart with the shared listener. Async batches ask for LEVEL_4,
        // and sync batches pass priority 0.
        for (String s : (List<String>) partIds)
        {
            if (async)
            {
                parent.getPartInternal(s, options, callback, BaseNetworkRequest.Priority.LEVEL_4);
                continue;
            }
            parent.getPartInternal(s, options, callback, 0);
        }
    }

    final BasePartCache.PartListener callback;
    final PartRepository parent;
    final boolean async;
    final List partIds;
    final EnumSet options;
}
