package wp.wattpad.internal.b.b;

import java.util.EnumSet;
import java.util.List;

import wp.wattpad.downloads.DownloadRequest;

class PartBatchLoader
    implements Runnable
{

    PartBatchLoader(PartService partservice, List list, boolean flag, EnumSet enumset, BasePartService.PartListener listener)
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
                parent.getPart(s, options, callback, DownloadRequest.Priority.LEVEL_4);
                continue;
            }
            parent.getPart(s, options, callback, 0);
        }
    }

    final BasePartService.PartListener callback;
    final PartService parent;
    final boolean async;
    final List partIds;
    final EnumSet options;
}
