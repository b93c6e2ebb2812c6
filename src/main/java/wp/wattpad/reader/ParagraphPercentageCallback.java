/*
 * Completes a lookup of the paragraph at a given progress through a part, once its text file has
 * been downloaded. On success it finds the paragraph at the stored percentage and returns the
 * PartIndexer.ParagraphProgress; on failure it reports an error message.
 */
package wp.wattpad.reader;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.requests.NetworkRequestCallback;
import wp.wattpad.util.ParagraphIndexer;
import wp.wattpad.util.PartIndexer;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class ParagraphPercentageCallback
    implements NetworkRequestCallback
{
    final ReaderParagraphBuffer buffer;

    final Part part;

    final double percentage;

    final ReaderParagraphBuffer.InfoCallback callback;

    @Override
    public void onSuccess(Object result)
    {
        if (ReaderParagraphBuffer.debugEnabled)
        {
            Logger.debug(ReaderParagraphBuffer.TAG, LogCategory.OTHER, "ReaderParagraphBuffer.getPartParagraphInfoByPercentage() textfile downloaded. Wrapping things up");
        }
        // The search runs only after the download, because it works from the part's indexed text.
        PartIndexer.ParagraphProgress info = ParagraphIndexer.findParagraphAtProgress(part, percentage);
        callback.onSuccess(info);
    }

    @Override
    public void onFailure(Object error)
    {
        if (ReaderParagraphBuffer.debugEnabled)
        {
            Logger.warn(ReaderParagraphBuffer.TAG, LogCategory.OTHER, "ReaderParagraphBuffer.getPartParagraphInfoByPercentage() textfile FAILED. ");
        }
        // A String error is passed on as it is, for example "timeout". Any other object, such as
        // an exception, becomes the fixed message "unable to download text file".
        if (error instanceof String)
        {
            error = (String)error;
        } else
        {
            error = "unable to download text file";
        }
        callback.onFailure(((String) (error)));
    }

    ParagraphPercentageCallback(ReaderParagraphBuffer paragraphBuffer, Part requestedPart, double progress, ReaderParagraphBuffer.InfoCallback lookupCallback)
    {
        buffer = paragraphBuffer;
        part = requestedPart;
        percentage = progress;
        callback = lookupCallback;
    }
}
