/*
 * Builds a revision from the server's copy of a part's text. It looks up the part, downloads its
 * text into the file store's temp file, and hands that file with a hash to RevisionCreator, which
 * copies it into revision storage. The temp file is deleted afterwards, whether or not creation
 * succeeds. Every failure step returns null: missing part, temp storage, download, or creation.
 */
package wp.wattpad.create.revision;

import android.util.Log;

import java.io.File;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Headers;

import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.create.revision.model.TextHash;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.storage.parts.PartCache;
import wp.wattpad.util.FileResponseConverter;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * Creates revisions from the part text downloaded from the server.
 */

public class ServerRevisionCreator {

    private static final String TAG = "fiction";

    private final FileResponseConverter.Factory responseHandler;
    private final PartCache partRepository;
    private final ConnectionUtils apiClient;
    private final RevisionFileStore fileStore;
    private final RevisionCreator creator;

    public ServerRevisionCreator( RevisionFileStore aFileStore, RevisionCreator aCreator, PartCache aPartRepository, ConnectionUtils aNetworkRequester, FileResponseConverter.Factory aResponseHandler)
    {
        fileStore = aFileStore;
        creator = aCreator;
        partRepository = aPartRepository;
        apiClient = aNetworkRequester;
        responseHandler = aResponseHandler;
    }

    public PartTextRevision createServerRevision( long aPartKey, String aServerHash, int aSource )
    {
        // The part is needed because the download request is keyed by the part's id, not by the
        // local key.
        MyPart part = partRepository.getPartByKey( aPartKey );

        if ( part == null )
        {
            Logger.error( TAG, "createServerRevision", LogCategory.MANAGER, "Couldn't retrieve part for key " + aPartKey );
            return null;
        }

        // Temp storage must be prepared before getTempFile is used; if preparation fails, no
        // download is attempted.
        if ( !fileStore.prepareTempStorage() )
        {
            return null;
        }

        File fullTextFile = fileStore.getTempFile();
        // A null result means the download failed or returned no headers, and the method stops
        // there.
        TextHash responseData = downloadRevisionText( part, fullTextFile );

        if ( responseData == null )
        {
            return null;
        }

        // If we didn't have a serverHash previously, take it from the download
        String resolvedServerHash = aServerHash;

        if ( aServerHash == null && responseData.isEmpty() )
        {
            resolvedServerHash = responseData.getTextHash();
        }

        try
        {
            return creator.createRevision( aPartKey, resolvedServerHash, fullTextFile, aSource );
        }
        finally
        {
            // Deleting in finally is safe because RevisionCreator has already copied the file into
            // its own location. It also runs when creation fails, so no temp download is left
            // behind.
            fullTextFile.delete();
        }
    }

    /**
     * Download the part text into the given file, returning the response data with the hash
     */
    private TextHash downloadRevisionText( MyPart aPart, File aOutputFile )
    {
        // Delete existing output file before downloading (doesn't matter if it didn't exist).
        aOutputFile.delete();

        // prep the query
        HttpUrl url = HttpUrl.get( UrlManager.getStoryTextUrl() )
                .newBuilder()
                .addQueryParameter( "id", aPart.getId() )
                .addQueryParameter( "include_paragraph_id", "1" )
                .addQueryParameter( "output", "text_zip" )
                .build();

        // do the download
        try
        {
            // The converter made for aOutputFile receives the response body, and the returned
            // Headers are what TextHash.fromResponse reads.
            Headers response = apiClient.executeRequest(new Request.Builder()
                    .url( url )
                    .build(), responseHandler.create( aOutputFile ));

            // Null headers become a null TextHash, which the caller treats as a failed download.
            return response != null
                    ? TextHash.fromResponse( response )
                    : null;
        }
        catch ( ConnectionException e )
        {
            Logger.error( TAG, "downloadRevisionText", LogCategory.MANAGER, "Failed to download text: " + Log.getStackTraceString( e ) );
            return null;
        }
    }
}
