package wp.wattpad.create.revision;

import wp.wattpad.create.revision.model.PartTextRevision;

/**
 * Keeps each part's revision history thin: when a revision is made, the part's revisions that the
 * collapser no longer keeps are deleted.
 */
public class RevisionHistoryStore implements RevisionCreator.Listener {

    private final RevisionPruner pruner;
    private final RevisionCollapser collapser;
    private final RevisionDatabase database;

    public RevisionHistoryStore(RevisionPruner pruner, RevisionCollapser collapser, RevisionDatabase database) {
        this.pruner = pruner;
        this.collapser = collapser;
        this.database = database;
    }

    @Override
    public void onRevisionCreated(PartTextRevision revision, int source) {
        pruner.deleteRevisions(collapser.getRevisionsToDelete(database.queryRevisions(revision.getPartKey(), 0, -1)));
    }
}
