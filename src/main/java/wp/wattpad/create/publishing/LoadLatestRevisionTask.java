/*
 * Runs on a background thread that RevisionTextLoader starts to find a part's newest stored
 * revision. If there is none, it logs both key and id and posts NoRevisionFoundTask to the UI
 * thread. Otherwise it hands the revision to fetchRevisionText, which starts another background
 * task that loads the text for the same callback.
 */
package wp.wattpad.create.publishing;

import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

class LoadLatestRevisionTask implements Runnable {
    final RevisionTextLoader owner;
    final long partKey;
    final MyPart part;
    final MyWorksManager.TextLoadCallback callback;

    LoadLatestRevisionTask(RevisionTextLoader owner, long partKey, MyPart part, MyWorksManager.TextLoadCallback callback) {
        this.owner = owner;
        this.partKey = partKey;
        this.part = part;
        this.callback = callback;
    }

    @Override
    public void run() {
        PartTextRevision revision = owner.revisionStore.getLatestRevision(partKey);

        if (revision == null) {
            Logger.warn(RevisionTextLoader.TAG, "getPartTextFromDevice", LogCategory.OTHER, "There are no revisions for part " + partKey + " " + part.getId());
            ThreadUtils.runOnUiThread(new NoRevisionFoundTask(this));
            // Returning here keeps fetchRevisionText from ever receiving a null revision.
            return;
        }

        owner.fetchRevisionText(revision, callback);
    }
}
