/*
 * Counts the paragraphs of a part whose text file is already present. It indexes the file, or
 * waits for an indexing run already under way, then reads the count and passes it to the lookup
 * callback as an Integer.
 */
package wp.wattpad.reader;

import java.io.File;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.util.ParagraphIndexer;
import wp.wattpad.util.PartIndexer;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class ParagraphCountIndexTask
    implements Runnable
{
    final ReaderParagraphBuffer buffer;

    final ReaderParagraphBuffer.InfoCallback callback;

    final File file;

    final Part part;

    @Override
    public void run()
    {
        // Waiting instead of indexing again keeps two runs off the same file, and the count is
        // read only after either path returns.
        if (PartIndexer.isIndexing(file))
        {
            PartIndexer.waitForIndexing(file);
        } else
        {
            PartIndexer.indexPartFileAndNotify(file);
        }
        int i = ParagraphIndexer.getParagraphCount(part);
        Logger.info(ReaderParagraphBuffer.TAG, LogCategory.OTHER, (new StringBuilder()).append("ReaderParagraphBuffer.getNumberParagraphsInPart() indexor just indexed file with paragraphCount ").append(i).toString());
        callback.onSuccess(Integer.valueOf(i));
    }

    ParagraphCountIndexTask(ReaderParagraphBuffer readerparagraphbuffer, File file1, Part part1, ReaderParagraphBuffer.InfoCallback lookupCallback)
    {
        buffer = readerparagraphbuffer;
        file = file1;
        part = part1;
        callback = lookupCallback;
    }
}
