package wp.wattpad.create.publishing;

import java.util.List;

import wp.wattpad.create.revision.model.TextHash;
import wp.wattpad.h.TaskCallback;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Records a text revision for each part once the texts of parts that came from the server are
 * downloaded.
 */
class PartsDownloadCallback implements TaskCallback {
    final MyWorksManager manager;
    final List<MyPart> parts;

    PartsDownloadCallback(MyWorksManager manager, List<MyPart> parts) {
        this.manager = manager;
        this.parts = parts;
    }

    @Override
    public void onSuccess(Object result) {
        MyWorksManager.onPartTextsDownloaded(manager, parts,
                result instanceof TextHash ? (TextHash) result : null);
    }

    @Override
    public void onFailure(Object error) {
        Logger.w(MyWorksManager.TAG, LogCategory.MANAGER, "Failed to download the texts of " + parts.size() + " parts: " + error);
    }
}
