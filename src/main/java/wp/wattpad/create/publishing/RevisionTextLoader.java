package wp.wattpad.create.publishing;

import wp.wattpad.create.revision.RevisionManager;
import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.threading.ThreadUtils;

public class RevisionTextLoader {
    final static String TAG = "history";

    final RevisionManager revisionStore;

    public RevisionTextLoader(RevisionManager revisionStore) {
        this.revisionStore = revisionStore;
    }

    /**
     * Loads the latest revision for a part
     *
     * @param part     the part to fetch text for
     * @param callback the callback that will be called when loading is complete
     */
    public void loadLatestRevision(MyPart part, MyWorksManager.TextLoadCallback callback) {
        final long partKey = part.getKey();

        // A non-positive key is reported at once on the calling thread, not on the UI thread.
        if (partKey <= 0) {
            callback.onTextError("Part has invalid key " + partKey);
            return;
        }

        // The callback is reached through background tasks started here.
        ThreadUtils.execute(new LoadLatestRevisionTask(this, partKey, part, callback));
    }

    /**
     * Fetch text for a part revision
     *
     * @param revision the revision to fetch
     * @param callback the callback to notify when complete
     */
    public void fetchRevisionText(PartTextRevision revision, MyWorksManager.TextLoadCallback callback) {
        // Loading happens in the background; the result is delivered through
        // DeliverRevisionTextTask.
        ThreadUtils.execute(new FetchRevisionTextTask(this, revision, callback));
    }
}
