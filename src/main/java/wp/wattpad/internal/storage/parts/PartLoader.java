/*
 * Loads one library part for a listener, either from the memory cache or the part table when every
 * requested detail is stored, or else by queueing a download. A part found complete is put back in
 * the cache and handed to onPartLoaded. Otherwise the listener is told onPartSkipped before the
 * download request is queued, with a PartDownloadListener wrapping this loader. When async is set,
 * listener calls are posted through ThreadUtils.post instead of being made on the running thread.
 */
package wp.wattpad.internal.storage.parts;

import java.util.EnumSet;

import wp.wattpad.internal.model.parts.BasePart;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.requests.BaseNetworkRequest;
import wp.wattpad.requests.PartNetworkRequest;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

class PartLoader
    implements Runnable
{

    PartLoader(PartRepository partservice, String id, EnumSet enumset, boolean isAsync, BasePartCache.PartListener listener, int requestPriority)
    {
        parent = partservice;
        partId = id;
        options = enumset;
        async = isAsync;
        callback = listener;
        priority = requestPriority;
    }

    @Override
    public void run()
    {
        Part part = parent.getCached(partId);
        if (part == null)
        {
            // false reads the library's part rows, not the user's own parts.
            part = parent.partStore.getPartById(partId, false);
        }
        // A part whose details are not all stored is downloaded again, even when its row exists.
        if (part != null && parent.loadDetails(options, part))
        {
            Logger.debug(PartRepository.LOG_TAG, LogCategory.OTHER, "getPart() " + partId + " found in cache/db. returning. ");
            parent.updateCached(part);
            if (async)
            {
                final Part loadedPart = part;
                ThreadUtils.post(() -> callback.onPartLoaded(loadedPart));
            } else
            {
                callback.onPartLoaded(part);
            }
            return;
        }
        Logger.debug(PartRepository.LOG_TAG, LogCategory.OTHER, "getPart() " + partId + " need to download the part. ");
        PartNetworkRequest downloadRequest = new PartNetworkRequest(partId, BasePart.PartType.Part, new PartDownloadListener(this));
        // A nonzero priority from the caller wins; with none, async loads get LEVEL_4 and others
        // keep the request's default.
        if (priority != 0)
        {
            downloadRequest.setPriority(priority);
        } else
        if (async)
        {
            downloadRequest.setPriority(BaseNetworkRequest.Priority.LEVEL_4);
        }
        if (async)
        {
            ThreadUtils.post(() -> callback.onPartSkipped(partId));
        } else
        {
            callback.onPartSkipped(partId);
        }
        DownloadManager.getInstance().enqueue(downloadRequest);
    }

    final PartRepository parent;
    final String partId;
    final EnumSet options;
    final boolean async;
    final BasePartCache.PartListener callback;
    final int priority;
}
