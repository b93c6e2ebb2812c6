package wp.wattpad.create.revision;

import java.io.File;

import wp.wattpad.create.revision.model.PartTextRevision;
import wp.wattpad.create.revision.model.RevisionSource;
import wp.wattpad.util.FileUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

/**
 * Creates new text revisions based on local text passed in as a String.
 * The text will be used to save a new revision file to disk and create a database entry.
 */

public class LocalRevisionCreator {

    private static final String TAG = "information";

    private final FileUtils fileWriter;
    private final RevisionCreator creator;
    private final RevisionFileStore fileStore;

    public LocalRevisionCreator( RevisionFileStore aFileStore, RevisionCreator aCreator, FileUtils aFileWriter )
    {
        fileStore = aFileStore;
        creator = aCreator;
        fileWriter = aFileWriter;
    }

    /**
     * Create a PartTextRevision out of the supplied raw text.
     * @param aText The raw text for this revision.
     * @return A PartTextRevision object, or null on failure.
     */
    public PartTextRevision createLocalRevision( long aPartKey, String aText )
    {
        // If temp storage cannot be prepared, nothing is written and null is returned.
        if ( !fileStore.prepareTempStorage() )
        {
            return null;
        }

        File textFile = fileStore.getTempFile();
        String errorString;

        try
        {
            // Dump the text to a file.
            errorString = fileWriter.writeStringToFile( textFile, aText );
            // writeStringToFile returns null on success and an error message otherwise.
            if ( errorString != null )
            {
                Logger.warning( TAG, "createRevision", LogCategory.MANAGER, "Failed to write to file " + errorString );
                return null;
            }

            // Create a revision from the file containing the text.
            return creator.createRevision( aPartKey, null, textFile, RevisionSource.DEFAULT );
        }
        finally
        {
            // The temp file is removed on every path, including a failed write. A new local
            // revision gets a null hash because it has not been posted yet.
            textFile.delete();
        }
    }
}
