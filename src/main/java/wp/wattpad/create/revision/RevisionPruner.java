package wp.wattpad.create.revision;

import java.io.File;

import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.util.PartIndexer;

public class RevisionPruner {

    private final RevisionFileStore fileStore;
    private final RevisionDatabase database;

    public RevisionPruner( RevisionFileStore aFileStore, RevisionDatabase aDatabase )
    {
        fileStore = aFileStore;
        database = aDatabase;
    }

    /**
     * Deletes a list of revisions from the file store and database.
     * @return the number of revisions processed
     */
    public int deleteRevisions( Iterable<PartTextRevision> aRevisions )
    {
        int removed = 0;
        for ( PartTextRevision revision : aRevisions )
        {
            // The count includes every revision passed in, whether or not its file or row existed.
            deleteRevision( revision );
            removed++;
        }
        return removed;
    }

    /**
     * Deletes a revision from the file store and the database, and removes its text file
     * from the part index.
     * @param aRevision the revision to be deleted
     */
    public void deleteRevision( PartTextRevision aRevision )
    {
        // The path is taken from the revision itself, not from the deleted file or row, so it can
        // still be computed after both are gone.
        fileStore.deleteRevisionFile( aRevision );
        database.deleteRevision( aRevision );

        File revisionTextFile = fileStore.getRevisionFile( aRevision );
        PartIndexer.removePartFile( revisionTextFile.getPath(), revisionTextFile.getName() );
    }
}
