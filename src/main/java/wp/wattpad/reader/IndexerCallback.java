/*
 * Receives one paragraph from the paragraph indexer and passes it on to the reader buffer's
 * paragraph listener. Results that arrive after the buffer is destroyed or its inner buffer is
 * gone are dropped. A missing text is reported to the listener as null. A found text is handed to
 * a ParagraphDeliveryTask run through ThreadUtils.execute, which gets this object along with the
 * paragraph index, id and text.
 */
package wp.wattpad.reader;

import wp.wattpad.util.ParagraphIndexer;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.threading.ThreadUtils;

class IndexerCallback
    implements ParagraphIndexer.ParagraphResultListener
{
    final ReaderParagraphBuffer buffer;

    final ReaderParagraphBuffer.ParagraphListener callback;

    final boolean forward;

    final int partIndex;

    @Override
    public void onParagraphResult(String paragraphId, int paragraphIndex, String text)
    {
        // Late results are dropped once the buffer is destroyed or its inner buffer is null, so no
        // listener hears about them.
        if (buffer.destroyed || buffer.buffer == null)
        {
            return;
        }
        if (text == null)
        {
            Logger.error(ReaderParagraphBuffer.TAG, LogCategory.OTHER, (new StringBuilder()).append("ReaderParagraphBuffer.doGetParagraph() getFromIndexer() ERROR ON INDEXOR NULL RESULT FROM INDEXOR").append(partIndex).append(" paragraphNumber=").append(paragraphIndex).toString());
            // The listener gets a null text together with the forward flag and both indexes;
            // without a listener, a null result is only logged.
            if (callback != null)
            {
                callback.onParagraphLoaded(forward, partIndex, paragraphIndex, null);
                return;
            }
        } else
        {
            // In debug mode the position tag goes before each closing paragraph tag. For example,
            // with partIndex 3 and paragraphIndex 7, "<p>Hi</p>" becomes "<p>Hi(3-7)</p>".
            if (ReaderParagraphBuffer.debugEnabled)
            {
                Logger.info(ReaderParagraphBuffer.TAG, LogCategory.OTHER, (new StringBuilder()).append("ReaderParagraphBuffer.doGetParagraph() getFromIndexer() PARAGRAPH RETRIEVED ").append(partIndex).append(" paragraphNumber=").append(paragraphIndex).append(" => ").append(text).toString());
                // tag each paragraph with its position while debugging
                text = text.replace("</p>", (new StringBuilder()).append("(").append(partIndex).append("-").append(paragraphIndex).append(")</p>").toString());
            } else
            {
                // Outside debug mode only the text length is logged, not the text itself.
                Logger.info(ReaderParagraphBuffer.TAG, LogCategory.OTHER, (new StringBuilder()).append("ReaderParagraphBuffer.doGetParagraph() getFromIndexer() paragraph retrieved ").append(partIndex).append(" paragraphNumber=").append(paragraphIndex).append(" => result length = ").append(text.length()).toString());
            }
            ThreadUtils.execute(new ParagraphDeliveryTask(this, paragraphIndex, paragraphId, text));
            return;
        }
    }

    IndexerCallback(ReaderParagraphBuffer paragraphBuffer, int partNumber, ReaderParagraphBuffer.ParagraphListener listener, boolean useFastMethod)
    {
        buffer = paragraphBuffer;
        partIndex = partNumber;
        callback = listener;
        forward = useFastMethod;
    }
}
