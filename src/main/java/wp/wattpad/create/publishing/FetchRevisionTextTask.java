package wp.wattpad.create.publishing;

import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.util.threading.ThreadUtils;

/** Reads a revision's text in the background and hands it to the callback on the UI thread. */
class FetchRevisionTextTask implements Runnable {
    final RevisionTextLoader owner;
    final PartTextRevision revision;
    final MyWorksManager.TextLoadCallback callback;

    FetchRevisionTextTask(RevisionTextLoader owner, PartTextRevision revision, MyWorksManager.TextLoadCallback callback) {
        this.owner = owner;
        this.revision = revision;
        this.callback = callback;
    }

    @Override
    public void run() {
        ThreadUtils.runOnUiThread(new DeliverRevisionTextTask(this, owner.revisionStore.getRevisionText(revision)));
    }
}
