/*
 * Resumes a paragraph request once the part's text download has finished. On success it calls the
 * buffer's getFromIndexer with the same indexes and the flag set to true. On failure it tells the
 * paragraph listener that the part download failed.
 */
package wp.wattpad.reader;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class ParagraphFetchCallback
    implements NetworkRequestCallback
{
    final ReaderParagraphBuffer buffer;

    final ReaderParagraphBuffer.ParagraphListener callback;

    final int paragraphIndex;

    final Part part;

    final int segmentIndex;

    @Override
    public void onSuccess(Object result)
    {
        if (ReaderParagraphBuffer.debugEnabled)
        {
            Logger.debug(ReaderParagraphBuffer.TAG, LogCategory.OTHER, "ReaderParagraphBuffer.doGetParagraph() text downloaded, fetching from indexor");
        }
        // The listener is passed on unchanged, so the indexer result reaches the same listener
        // that made the request.
        buffer.getFromIndexer(callback, paragraphIndex, segmentIndex, true);
    }

    @Override
    public void onFailure(Object error)
    {
        if (ReaderParagraphBuffer.debugEnabled)
        {
            Logger.warn(ReaderParagraphBuffer.TAG, LogCategory.OTHER, "ReaderParagraphBuffer.doGetParagraph() text download failure....");
        }
        // A failure with no listener is dropped after the debug log; otherwise the error carries
        // the part and segmentIndex with ErrorType.PART_DOWNLOAD_FAILED.
        if (callback != null)
        {
            callback.onError(part, segmentIndex, ReaderParagraphBuffer.ErrorType.PART_DOWNLOAD_FAILED, "unable to download story text");
        }
    }

    ParagraphFetchCallback(ReaderParagraphBuffer paragraphBuffer, ReaderParagraphBuffer.ParagraphListener listener, int partNumber, int paragraphNumber, Part requestedPart)
    {
        buffer = paragraphBuffer;
        callback = listener;
        paragraphIndex = partNumber;
        segmentIndex = paragraphNumber;
        part = requestedPart;
    }
}
