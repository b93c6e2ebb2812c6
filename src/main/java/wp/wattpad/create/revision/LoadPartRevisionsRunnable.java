package wp.wattpad.create.revision;

import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Posts the part's newest revision when the checkpoint rules ask for it, then gives the listener
 * all of the part's revisions, newest first, on the main thread.
 */
class LoadPartRevisionsRunnable implements Runnable {
    final RevisionManager manager;
    final long partKey;
    final MyPart part;
    final RevisionManager.PartRevisionsListener listener;

    LoadPartRevisionsRunnable(RevisionManager manager, long partKey, MyPart part, RevisionManager.PartRevisionsListener listener) {
        this.manager = manager;
        this.partKey = partKey;
        this.part = part;
        this.listener = listener;
    }

    @Override
    public void run() {
        manager.postRevisionIfNecessary(partKey, false, null);
        List<PartTextRevision> revisions = AppState.getAppComponent().revisionDatabase().queryRevisions(partKey, 0, -1);
        ThreadUtils.runOnUiThread(() -> {
            if (revisions.isEmpty()) {
                listener.onEmpty();
            } else {
                listener.onLoaded(revisions);
            }
        });
    }
}
