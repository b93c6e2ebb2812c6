/*
 * Restores a part's text from a revision. It uses the given revision, or the latest revision for
 * the part key when none is given. With no revision at all it falls back to
 * RevisionSaver.fetchPartText. When the text loads, it is saved through updatePartInDb with a
 * RestoredTextSaveListener that wraps this task. When the revision text is null, onRestoreFailed
 * is called with a null message.
 */
package wp.wattpad.create.publishing;

import android.text.Spanned;

import wp.wattpad.AppState;
import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.internal.model.parts.MyPart;

/*package*/ class SaveRevisionTask implements Runnable
{
    final RevisionSaver owner;
    final PartTextRevision revision;
    final MyPart part;
    final RevisionSaver.Listener callback;

    @Override
    public void run()
    {
        // A null revision field means "use the latest", and that too may be null.
        PartTextRevision partTextRevision = revision != null ? revision : owner.revisionManager.getLatestRevision(part.getKey());
        if (partTextRevision == null)
        {
            RevisionSaver.fetchPartText(owner, part, callback);
            return;
        } else
        {
            Spanned spanned = owner.revisionManager.getRevisionText(partTextRevision);
            if (spanned != null)
            {
                AppState.getAppComponent().myWorksManager().updatePartInDb(part, spanned, true, new RestoredTextSaveListener(this));
            } else
            {
                // Reached when a revision exists but its text could not be loaded.
                callback.onRestoreFailed(null);
            }
            return;
        }
    }

    SaveRevisionTask(RevisionSaver restorer, PartTextRevision partTextRevision, MyPart mypart, RevisionSaver.Listener listener)
    {
        owner = restorer;
        revision = partTextRevision;
        part = mypart;
        callback = listener;
    }
}
