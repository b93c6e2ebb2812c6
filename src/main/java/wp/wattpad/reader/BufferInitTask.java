/*
 * Runs the first fill of a reader paragraph buffer, then reports for each story part whether its
 * text is already indexed on disk. It first asks the buffer for paragraphs startIndex to endIndex,
 * and if that makes the buffer ready it stops there. Otherwise it preloads the neighbours of
 * endIndex and scans every part's text file through PartIndexer. Legacy parts go into the buffer's
 * part list, and the per-part results go to the load listener.
 */
package wp.wattpad.reader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.util.PartIndexer;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class BufferInitTask
    implements Runnable
{
    final ReaderParagraphBuffer buffer;

    final int endIndex;

    final Part part;

    final ReaderParagraphBuffer.LoadListener callback;

    final int startIndex;

    @Override
    public void run()
    {
        // A buffer torn down before this task runs is left alone, with no fetch, no scan and no
        // callback.
        if (buffer.destroyed)
        {
            return;
        }
        Logger.debug(ReaderParagraphBuffer.TAG, LogCategory.OTHER, (new StringBuilder()).append("ReaderParagraphBuffer.initializeBuffer() on ").append(part.getTitle()).append(" => ").append(startIndex).append("-").append(endIndex).toString());
        buffer.getParagraph(new BufferInitParagraphListener(this), startIndex, endIndex, false);
        // When the requested range has already made the buffer ready, the part scan and
        // onPartsLoaded are both skipped.
        if (buffer.ready)
        {
            return;
        }
        Logger.info(ReaderParagraphBuffer.TAG, LogCategory.OTHER, "ReaderParagraphBuffer.initializeBuffer() creeping");
        // Preloads one step past endIndex and one step before it, with the flag true for the step
        // after and false for the step before.
        buffer.preloadAround(0, 0L, startIndex, endIndex + 1, true, false);
        buffer.preloadAround(0, 0L, startIndex, endIndex - 1, false, false);
        List<ReaderParagraphBuffer.PartResult> list = new ArrayList<>();
        boolean isLegacyStory;
        if (buffer.story != null)
        {
            isLegacyStory = false;
            for (Part storyPart : buffer.story.getParts())
            {
                File file = storyPart.getTextFile();
                boolean indexed;
                // A part counts as indexed only if its text file exists and PartIndexer returns
                // info for it. For example, three parts with the second file missing give (p1,
                // true), (p2, false), (p3, true).
                if (file.exists())
                {
                    PartIndexer.PartInfo indexInfo = PartIndexer.getPartInfo(file.getPath());
                    if (indexInfo != null)
                    {
                        // Legacy parts are also appended to the shared buffer.parts list, and a
                        // single legacy part marks the whole story as legacy.
                        if (indexInfo.isLegacy())
                        {
                            buffer.parts.add(storyPart);
                            indexed = true;
                            isLegacyStory = true;
                        } else
                        {
                            indexed = true;
                        }
                    } else
                    {
                        indexed = false;
                    }
                } else
                {
                    indexed = false;
                }
                list.add(new ReaderParagraphBuffer.PartResult(storyPart, indexed));
            }
        } else
        {
            // With no story, the listener still receives an empty list and a non-legacy flag.
            isLegacyStory = false;
        }
        Logger.info(ReaderParagraphBuffer.TAG, LogCategory.OTHER, (new StringBuilder()).append("ReaderParagraphBuffer.initializeBuffer() isLegacyStory ").append(isLegacyStory).toString());
        Logger.info(ReaderParagraphBuffer.TAG, LogCategory.OTHER, (new StringBuilder()).append("ReaderParagraphBuffer.initializeBuffer() numTextFilesIndexed = ").append(list.size()).append("/").append(buffer.story != null ? buffer.story.getParts().size() : 0).toString());
        // destroyed is checked again because the buffer can be torn down while the scan runs.
        if (!buffer.destroyed && callback != null)
        {
            callback.onPartsLoaded(isLegacyStory, list);
        }
    }

    BufferInitTask(ReaderParagraphBuffer paragraphBuffer, Part requestedPart, int partNumber, int paragraphNumber, ReaderParagraphBuffer.LoadListener listener)
    {
        buffer = paragraphBuffer;
        part = requestedPart;
        startIndex = partNumber;
        endIndex = paragraphNumber;
        callback = listener;
    }
}
