/*
 * Wraps a network callback for a part download. On success it makes sure the part's text file is
 * indexed before passing the result on; on failure it passes the error straight on.
 */
package wp.wattpad.reader;

import java.io.File;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.PartIndexer;

class FileCleanupCallback
    implements NetworkRequestCallback
{
    final ReaderParagraphBuffer buffer;

    final NetworkRequestCallback next;

    final Part part;

    @Override
    public void onSuccess(Object result)
    {
        File file = part.getTextFile();
        // If the file is already being indexed, this waits for that run instead of starting a
        // second index of the same file.
        if (PartIndexer.isIndexing(file))
        {
            PartIndexer.waitForIndexing(file);
        } else
        {
            PartIndexer.indexPartFileAndNotify(file);
        }
        // Both forwards are skipped when no next callback was given.
        if (next != null)
        {
            next.onSuccess(result);
        }
    }

    @Override
    public void onFailure(Object error)
    {
        if (next != null)
        {
            next.onFailure(error);
        }
    }

    FileCleanupCallback(ReaderParagraphBuffer paragraphBuffer, Part downloadedPart, NetworkRequestCallback resultCallback)
    {
        buffer = paragraphBuffer;
        part = downloadedPart;
        next = resultCallback;
    }
}
