package wp.wattpad.create.revision;

import java.io.File;

import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.util.Clock;
import wp.wattpad.util.FileUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

/**
 * Writes a revision in a fixed order: database row, then storage, then file copy. The row comes
 * first because the storage and the file location are both taken from the revision the insert
 * returns.
 */
public class RevisionCreator {

    private static final String TAG = "article";

    private final RevisionFileStore fileStore;
    private final RevisionDatabase database;
    private final FileUtils fileCopier;
    private final Clock timeProvider;
    private Listener listener;

    public interface Listener {
        void onRevisionCreated( PartTextRevision aRevision, int aSource );
    }

    public RevisionCreator( RevisionFileStore aFileStore, RevisionDatabase aDatabase, FileUtils aFileCopier,
            Clock aTimeProvider, Listener
                    aListener )
    {
        fileStore = aFileStore;
        database = aDatabase;
        fileCopier = aFileCopier;
        timeProvider = aTimeProvider;
        listener = aListener;
    }

    /**
     * Creates and stores a new PartTextRevision, and adds an entry representing this revision
     * to the database, given that the supplied file exists and is valid.
     * @param aPartKey The MyPart key for the part being revised
     * @param aHash The server-provided hash for this revision, or null if it has never been posted
     * @param aFile The file containing the text of the part
     * @param aSource The source of the revision, passed on to the listener
     * @return a PartTextRevision if the copy was successful, null if the copy failed or the file was
     * invalid
     */
    public PartTextRevision createRevision( long aPartKey, String aHash, File aFile, int aSource )
    {
        // The revision is stamped with the injected clock's current time, in milliseconds.
        long timestamp = timeProvider.currentTimeMillis();
        return createRevision( aPartKey, aHash, timestamp, aFile, aSource );
    }

    /**
     * Creates and stores a new PartTextRevision, and adds an entry representing this revision
     * to the database, given that the supplied file exists and is valid.
     * @param aPartKey The MyPart key for the part being revised
     * @param aHash The server-provided hash for this revision, or null if it has never been posted
     * @param aTimestamp The timestamp for the revision that is being saved.
     * @param aFile The file containing the text of the part
     * @param aSource The source of the revision, passed on to the listener
     * @return a PartTextRevision if the copy was successful, null if the copy failed or the file was
     * invalid
     */
    public PartTextRevision createRevision( long aPartKey, String aHash, long aTimestamp, File aFile, int aSource )
    {
        // File.length() returns 0 for a missing file, so a missing file is rejected here, just
        // like an empty one, before any row is written.
        int fileSize = ( int )aFile.length();
        if ( fileSize < 1 )
        {
            Logger.error( TAG, "createRevision", LogCategory.MANAGER, "Invalid file length: " + fileSize );
            return null;
        }

        // Insert the record into the database
        PartTextRevision revision = database.insertRevision( aPartKey, aHash, fileSize, aTimestamp );
        if ( revision == null )
        {
            Logger.error( TAG, "createRevision", LogCategory.MANAGER, "Failed to create new revision in DB" );
            return null;
        }

        // Prepare the storage for the revision file
        if ( !fileStore.prepareStorage( revision ) )
        {
            database.deleteRevision( revision );
            return null;
        }

        // Copy the file to its new location
        File revisionFile = fileStore.getRevisionFile( revision );
        boolean copied = fileCopier.copyFile( aFile, revisionFile );

        // If the copy failed, remove the entry from the database
        if ( !copied )
        {
            Logger.error( TAG, "createRevision", LogCategory.MANAGER, "Failed to copy file for " + revision );
            // The row is removed so that the database keeps no revision whose file was never
            // written.
            database.deleteRevision( revision );
            return null;
        }

        Logger.info( TAG, "createRevision", LogCategory.MANAGER, "Successfully created " + revision );
        // The listener is optional. It runs on the caller's thread, and only after both the row
        // and the file exist.
        if ( listener != null )
        {
            listener.onRevisionCreated( revision, aSource );
        }
        return revision;
    }
}
