/*
 * Completes a paragraph count lookup that first had to download the part's text. On success it
 * reads the count from the paragraph indexer and passes it on as an Integer; on failure it reports
 * a fixed download message.
 */
package wp.wattpad.reader;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.ParagraphIndexer;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class ParagraphCountCallback
    implements NetworkRequestCallback
{
    final ReaderParagraphBuffer buffer;

    final Part part;

    final ReaderParagraphBuffer.InfoCallback callback;

    @Override
    public void onSuccess(Object result)
    {
        // The count is taken from the indexer after the download, so it reflects the file that was
        // just fetched.
        int paragraphCount = ParagraphIndexer.getParagraphCount(part);
        Logger.info(ReaderParagraphBuffer.TAG, LogCategory.OTHER, (new StringBuilder()).append("ReaderParagraphBuffer.getNumberParagraphsInPart() indexor just downloaded and indexed file with numParagraphs ").append(paragraphCount).toString());
        // The lookup callback is called without a null check, so it must be set when this object
        // is built.
        callback.onSuccess(Integer.valueOf(paragraphCount));
    }

    @Override
    public void onFailure(Object error)
    {
        Logger.error(ReaderParagraphBuffer.TAG, LogCategory.OTHER, "ReaderParagraphBuffer.getNumberParagraphsInPart() textfile FAILED. ");
        callback.onFailure("unable to download text file");
    }

    ParagraphCountCallback(ReaderParagraphBuffer paragraphBuffer, Part requestedPart, ReaderParagraphBuffer.InfoCallback lookupCallback)
    {
        buffer = paragraphBuffer;
        part = requestedPart;
        callback = lookupCallback;
    }
}
