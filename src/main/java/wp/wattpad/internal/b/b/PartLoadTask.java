package wp.wattpad.internal.b.b;

import java.util.EnumSet;

import wp.wattpad.downloads.DownloadRequest;
import wp.wattpad.downloads.PartDownloadRequest;
import wp.wattpad.internal.model.parts.BasePart;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.AppExecutors;

/**
 * Loads one part from the cache, then the store. It downloads the part when the part is missing or
 * when not all requested details are local.
 */
class PartLoadTask
    implements Runnable
{

    PartLoadTask(PartService partservice, String s, EnumSet enumset, boolean flag, BasePartService.PartListener listener, int i)
    {
        parent = partservice;
        partId = s;
        options = enumset;
        async = flag;
        callback = listener;
        priority = i;
    }

    @Override
    public void run()
    {
        Part part = parent.getCachedPart(partId);
        if (part == null)
        {
            part = parent.partStore.getPartById(partId, false);
        }
        // A part whose details fail to load is handled like a missing part and downloaded again.
        if (part != null && parent.loadPartDetails(options, part))
        {
            Logger.debug(PartService.LOG_TAG, LogCategory.OTHER, "getPart() " + partId + " found in cache/db. returning. ");
            parent.updatePartCache(part);
            if (async)
            {
                AppExecutors.postToUiThread(new CachedPartNotifier(this, part));
            } else
            {
                callback.onPartLoaded(part);
            }
            return;
        }
        Logger.debug(PartService.LOG_TAG, LogCategory.OTHER, "getPart() " + partId + " need to download the part. ");
        PartDownloadRequest downloadRequest = new PartDownloadRequest(partId, BasePart.PartType.Part, new PartDownloadListener(this));
        // A nonzero priority always wins. Otherwise only async requests get LEVEL_4, and sync
        // requests keep the request's own default.
        if (priority != 0)
        {
            downloadRequest.setPriority(priority);
        } else
        if (async)
        {
            downloadRequest.setPriority(DownloadRequest.Priority.LEVEL_4);
        }
        // The caller hears onPartSkipped before the download is enqueued. The loaded part arrives
        // later through PartDownloadListener.
        if (async)
        {
            AppExecutors.postToUiThread(new PartSkippedNotifier(this));
        } else
        {
            callback.onPartSkipped(partId);
        }
        DownloadManager.getInstance().enqueue(downloadRequest);
    }

    final PartService parent;
    final String partId;
    final EnumSet options;
    final boolean async;
    final BasePartService.PartListener callback;
    final int priority;
}
