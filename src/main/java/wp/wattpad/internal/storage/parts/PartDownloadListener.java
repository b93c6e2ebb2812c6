/*
 * Finishes a part fetch started by PartLoader. On a downloaded part it caches it, loads the
 * loader's requested details and refreshes the cached copy, then calls the loader's listener; on
 * failure it logs and reports a localized error with the part id. Async loads receive either
 * result on the UI thread, others on the thread that runs this callback.
 */
package wp.wattpad.internal.storage.parts;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

class PartDownloadListener
    implements NetworkRequestCallback
{

    PartDownloadListener(PartLoader partloadtask)
    {
        request = partloadtask;
    }

    @Override
    public void onSuccess(Object result)
    {
        Part part = (Part)result;
        // Caching and detail loading happen before updateCached, so the refreshed copy carries the
        // details the listener is about to get.
        request.parent.cachePart(part);
        request.parent.loadDetails(request.options, part);
        request.parent.updateCached(part);
        Logger.debug(PartRepository.LOG_TAG, LogCategory.OTHER, "getPart() " + request.partId + " part downloaded successfully. returning. ");
        if (request.async)
        {
            ThreadUtils.runOnUiThread(() -> request.callback.onPartLoaded(part));
        } else
        {
            request.callback.onPartLoaded(part);
        }
    }

    @Override
    public void onFailure(Object error)
    {
        Logger.warn(PartRepository.LOG_TAG, LogCategory.OTHER, "getPart() " + request.partId + " unable to download part " + error);
        if (request.async)
        {
            ThreadUtils.runOnUiThread(() -> request.callback.onError(request.partId, AppState.getContext().getString(R.string.services_part_error_message)));
        } else
        {
            request.callback.onError(request.partId, AppState.getContext().getString(R.string.services_part_error_message));
        }
    }

    final PartLoader request;
}
