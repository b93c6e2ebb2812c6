/*
 * Receives the result of a request for a part's text revision. It hands the part, the extracted
 * text hash (or null) and the stored date to MyWorksManager.onPartTextDownloaded. Success and
 * failure both run the optional callback afterwards.
 */
package wp.wattpad.create.publishing;

import java.util.Date;

import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.create.revision.model.TextHash;
import wp.wattpad.internal.model.parts.MyPart;

class RevisionFetchCallback implements NetworkRequestCallback {
    final MyWorksManager manager;
    final MyPart part;
    final Date date;
    final Runnable callback;

    RevisionFetchCallback(MyWorksManager manager, MyPart part, Date date, Runnable callback) {
        this.manager = manager;
        this.part = part;
        this.date = date;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        TextHash revisionResult;
        String textHash;
        // A hash is taken only when the result is a TextHash and isEmpty() is true.
        // Otherwise it is null.
        if (result instanceof TextHash
                && (revisionResult = (TextHash) result).isEmpty()) {
            textHash = revisionResult.getTextHash();
        } else {
            textHash = null;
        }
        // Runs even when the hash is null, so the part and date are always reported on success.
        MyWorksManager.onPartTextDownloaded(manager, part, textHash, date);
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * A failure skips onPartTextDownloaded entirely; the only effect is the optional callback.
     */
    @Override
    public void onFailure(Object error) {
        if (callback != null) {
            callback.run();
        }
    }
}
