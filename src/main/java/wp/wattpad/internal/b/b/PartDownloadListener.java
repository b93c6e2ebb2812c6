package wp.wattpad.internal.b.b;

import wp.wattpad.AppState;
import wp.wattpad.downloads.DownloadListener;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.AppExecutors;
import wp.wpbeta.R;

class PartDownloadListener
    implements DownloadListener
{

    PartDownloadListener(PartLoadTask partloadtask)
    {
        request = partloadtask;
    }

    /**
     * The part is cached and its details loaded before the listener hears of it, so the callback
     * sees the filled-in part.
     */
    @Override
    public void onPartDownloaded(Object obj)
    {
        Part part = (Part)obj;
        request.parent.cachePart(part);
        request.parent.loadPartDetails(request.options, part);
        request.parent.updatePartCache(part);
        Logger.debug(PartService.LOG_TAG, LogCategory.OTHER, "getPart() " + request.partId + " part downloaded successfully. returning. ");
        if (request.async)
        {
            AppExecutors.runOnUiThread(new DownloadedPartNotifier(this, part));
        } else
        {
            request.callback.onPartLoaded(part);
        }
    }

    @Override
    public void onPartError(Object obj)
    {
        Logger.warn(PartService.LOG_TAG, LogCategory.OTHER, "getPart() " + request.partId + " unable to download part " + obj);
        // Async requests are answered on the UI thread. Sync requests get the error directly, on
        // whatever thread reports it.
        if (request.async)
        {
            AppExecutors.runOnUiThread(new PartDownloadErrorNotifier(this));
        } else
        {
            request.callback.onError(request.partId, AppState.getContext().getString(R.string.services_part_error_message));
        }
    }

    final PartLoadTask request;
}
