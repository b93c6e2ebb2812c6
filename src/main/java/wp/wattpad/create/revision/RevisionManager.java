package wp.wattpad.create.revision;

import android.text.Spanned;
import android.util.Log;

import java.io.File;
import java.util.Date;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.create.publishing.TextSpanProcessor;
import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.create.revision.model.RevisionSource;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.html.HtmlParser;
import wp.wattpad.util.html.handlers.TextTagHandler;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.exceptions.ServerSideErrorException;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Handles loading, posting, creating and deleting the text revisions of parts.
 */
public class RevisionManager {

    public interface PartRevisionsListener {
        void onLoaded( List<PartTextRevision> aRevisions );
        void onEmpty();
    }

    public interface ConflictListener {
        void onConflictResolved( PartTextRevision aRevision );
    }

    static final String TAG = "description";

    private RevisionFileStore fileStore;
    private RevisionPruner pruner;
    private RevisionCreator creator;
    private ServerRevisionCreator serverCreator;
    private LocalRevisionCreator localCreator;
    RevisionCreator.Listener listener;

    public RevisionManager( RevisionFileStore aFileStore, RevisionPruner aPruner, RevisionCreator aCreator, ServerRevisionCreator aServerCreator, LocalRevisionCreator aLocalCreator, RevisionCreator.Listener aListener )
    {
        fileStore = aFileStore;
        pruner = aPruner;
        creator = aCreator;
        serverCreator = aServerCreator;
        localCreator = aLocalCreator;
        listener = aListener;
    }

    /**
     * Hands the part to a background task, or reports an empty result right away
     * if the part has no valid key.
     * @param aPart The part to be handled.
     */
    public void postRevisionForPart( MyPart aPart, PartRevisionsListener aListener )
    {
        final long partKey = aPart.getKey();
        // A negative key means the part has no valid key. In that case onEmpty runs right away on
        // the caller's thread and no background work is started.
        if ( partKey < 0 )
        {
            aListener.onEmpty();
        }
        else
        {
            // Continue on a background thread.
            ThreadUtils.execute( new LoadPartRevisionsRunnable( this, partKey, aPart, aListener ) );
        }
    }

    /**
     * @return the parsed text of the revision, or null if the revision text could not be read.
     */

    public Spanned getRevisionText( PartTextRevision aRevision )
    {
        File revisionFile = fileStore.getRevisionFile( aRevision );
        // A null result from the reader makes this method return null.
        String rawText = AppState.getAppComponent().fileUtils().readFileContentsLimited( revisionFile, 0, null );
        if ( rawText != null )
        {
            // Parse the raw text.
            TextTagHandler descriptionTagHandler = new TextTagHandler();
            return HtmlParser.parse( rawText, descriptionTagHandler, null, new TextSpanProcessor() );
        }
        return null;
    }

    /**
     * This needs to be synchronized to prevent any two attempts to post similar revisions at once.
     * When aForcePost is false, the revision is only posted if the checkpoint criteria are met.
     */
    public synchronized boolean postRevisionIfNecessary( long aPartKey, boolean aForcePost, ConflictListener aListener )
    {
        // If there is no local revision recorded for this part, we shouldn't try to upload it.
        PartTextRevision localPartRevision = getLatestRevision( aPartKey );
        // The local revision is the newest of any kind, hashed or not. The remote one below is the
        // newest that carries a hash.
        if ( localPartRevision == null )
        {
            Logger.log( TAG, "postRevisionIfNecessary", LogCategory.MANAGER, "No existing revisions for " + aPartKey + ". Not posting." );
            return false;
        }
        // Get the most recently posted revision from the database
        PartTextRevision latestRemoteRevision = AppState.getAppComponent()
                .revisionDatabase()
                .getLatestRevision( aPartKey );

        // The absence of a remote revision means that it has not been posted before
        // This means that its hash hasn't been assigned yet
        if ( latestRemoteRevision != null )
        {
            // If we have uploaded the current revision before, don't post it
            if ( latestRemoteRevision.equals( localPartRevision ) )
            {
                // When the newest revision is itself the newest hashed one, it has already been
                // posted.
                Logger.log( TAG, "postRevisionIfNecessary", LogCategory.MANAGER, "Most recent revision, " + localPartRevision + " has already been posted" );
                return false;
            }

            // The current size is read from the file on disk, not from the stored file_size.
            File revisionFile = fileStore.getRevisionFile( localPartRevision );

            // When forcePost is true we do not need to calculate whether or not we should post.
            if ( !aForcePost )
            {
                boolean shouldPostRevision;

                // Post only if the most recently posted revision is older than the recent
                // frequency, or if the text has shrunk by more than the size drop threshold
                Date remoteCreatedDate = latestRemoteRevision.getDate();
                // Example: the last post was 20 minutes ago and the default frequency is 15
                // minutes. Then 1,200,000 ms > 900,000 ms, so the revision is posted.
                long timeSinceLastRevision = AppState.getAppComponent().clock().currentTimeMillis() - remoteCreatedDate.getTime();
                if ( timeSinceLastRevision > AppState.getAppComponent().checkpointSettings().getRecentFrequencyMs() )
                {
                    shouldPostRevision = true;
                    Logger.log( TAG, "shouldPostRevision", LogCategory.MANAGER, "Last revision is too old, timeSinceLastRevision: " + timeSinceLastRevision + "ms" );
                }
                else
                {
                    // This is positive only when the text has shrunk. Example: remote 4,000 B,
                    // local 3,400 B gives 600 > 512, so it posts. Growth gives a negative number
                    // and never triggers a post by this rule.
                    long sizeDifference = latestRemoteRevision.getFileSize() - revisionFile.length();
                    shouldPostRevision = sizeDifference > AppState.getAppComponent().checkpointSettings().getSizeDropThresholdBytes();
                    if ( shouldPostRevision )
                    {
                        Logger.log( TAG, "shouldPostRevision", LogCategory.MANAGER, "Size difference since last revision is too large, sizeDiff: " + sizeDifference + "B" );
                    }
                }
                // We do not meet the criteria for posting, don't go any further
                if ( !shouldPostRevision )
                {
                    Logger.log( TAG, "postRevisionIfNecessary", LogCategory.MANAGER, "Not posting revision" );
                    return false;
                }
            }
        }
        // A part with no hashed revision is posted with a null base hash, and the checkpoint
        // criteria are skipped. A forced post also skips them.
        return postRevision( localPartRevision, latestRemoteRevision != null ? latestRemoteRevision.getHash() : null, aListener );
    }

    /**
     * Actually post the revision file to the server.
     * @param aBaseRevisionHash The hash of the revision to post against, or null.
     * @return true if posting the revision is successful, false otherwise.
     */
    private boolean postRevision( final PartTextRevision aRevision, String aBaseRevisionHash, ConflictListener aListener )
    {
        Logger.info( TAG, "postRevision", LogCategory.MANAGER, "Attempting to post " + aRevision + " with recent hash of " + aBaseRevisionHash );

        File fileToUpload = fileStore.getRevisionFile( aRevision );

        String newHash;
        try
        {
            newHash = AppState.getAppComponent().myWorksManager().saveRevisionOnServer( aRevision, fileToUpload, aBaseRevisionHash );
        }
        catch ( ServerSideErrorException e )
        {
            // On HTTP 409 Conflict, the server's current text is saved as a revision with source
            // CONFLICT. The local revision is then posted again with no base hash. True is
            // returned once the server copy has been saved.
            if ( e.getError().getCode() == 409 )
            {
                // We have hit a conflict, exit gracefully.
                Logger.info( TAG, "postRevision", LogCategory.MANAGER, "Conflict detected when posting: " + aRevision );
                PartTextRevision serverRevision = serverCreator.createServerRevision( aRevision.getPartKey(), null, RevisionSource.CONFLICT );
                if ( serverRevision == null )
                {
                    return false;
                }
                postRevision( aRevision, null, aListener );
                // The listener receives the downloaded server revision, on the main thread.
                ThreadUtils.runOnUiThread( () -> {
                    if ( aListener != null )
                    {
                        aListener.onConflictResolved( serverRevision );
                    }
                } );
                return true;
            }
            else
            {
                // Server errors other than 409 return false without logging.
                return false;
            }
        }
        catch ( ConnectionException fileReadException )
        {
            Logger.error( TAG, "postRevisionIfNecessary", LogCategory.MANAGER, "Failed: " + Log.getStackTraceString( fileReadException ) );
            return false;
        }
        if ( newHash == null )
        {
            Logger.error( TAG, "postRevisionIfNecessary", LogCategory.MANAGER, "No hash from server" );
            return false;
        }

        // After an upload, the server text is downloaded and stored with the new hash. This makes
        // it both the newest revision and the newest hashed one, so the next check sees it as
        // already posted.
        return serverCreator.createServerRevision( aRevision.getPartKey(), newHash, RevisionSource.DEFAULT ) != null;
    }

    /**
     * Creates and stores a new PartTextRevision, and adds an entry representing this revision
     * to the database, given that the supplied file exists and is valid.
     * @param aPartKey The MyPart key for the part being revised
     * @param aHash The server-provided hash for this revision, or null
     * @param aFile The file containing the text of the part
     * @return a PartTextRevision if the copy was successful, null if the copy failed or the file was
     * invalid
     */
    public synchronized PartTextRevision createLocalRevision( long aPartKey, String aHash, File aFile )
    {
         // The revision is stamped with the creator's clock time.
         return creator.createRevision( aPartKey, aHash, aFile, RevisionSource.DEFAULT );
    }

    public synchronized PartTextRevision createRevisionFromText( long aPartKey, String aText )
    {
        // Because these methods are synchronized on the manager, revision creation through this
        // instance cannot overlap with postRevisionIfNecessary or with another create call.
        return localCreator.createLocalRevision( aPartKey, aText );
    }

    public synchronized PartTextRevision createRevisionFromFile( long aPartKey, String aHash, long aTimestamp, File aFile )
    {
        return creator.createRevision( aPartKey, aHash, aTimestamp, aFile, RevisionSource.DEFAULT );
    }

    /**
     * @return the text file for the most recently created revision of the part, or null if none exists
     */
    public File getRevisionFile( long aPartKey )
    {
        PartTextRevision latestRevision = getLatestRevision( aPartKey );
        if ( latestRevision != null )
        {
            return fileStore.getRevisionFile( latestRevision );
        }
        else
        {
            return null;
        }
    }

    public PartTextRevision getLatestRevision( long aPartKey )
    {
        // Offset 0 and limit 1 give the newest revision by timestamp, whether or not it has a
        // hash.
        List<PartTextRevision> revisions = AppState.getAppComponent().revisionDatabase().queryRevisions( aPartKey, 0, 1 );

        // No revisions recorded for this part, return null
        if ( revisions.isEmpty() )
        {
            return null;
        }
        return revisions.get( 0 );
    }

    public void deleteRevisionsForPart( long aPartKey )
    {
        // Don't limit the number of revisions returned.
        List<PartTextRevision> revisions = AppState.getAppComponent().revisionDatabase().queryRevisions( aPartKey, 0, -1 );

        // The list is fully read before any deletion starts, so removing rows does not disturb the
        // iteration.
        pruner.deleteRevisions( revisions );
    }

    public void deleteAllRevisions()
    {
        // getAllRevisions returns an already built list, so deleting rows while iterating over it
        // is unaffected.
        Iterable<PartTextRevision> allRevisions = AppState.getAppComponent().revisionDatabase().getAllRevisions();
        pruner.deleteRevisions( allRevisions );
    }
}
