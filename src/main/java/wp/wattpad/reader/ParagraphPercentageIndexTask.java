/*
 * Makes sure the part's text file is indexed, then looks up the paragraph at the given share of
 * the part. The result, or a failure message, goes to the callback on the thread that ran the
 * task. The indexing step always comes first, because the lookup reads the index.
 */
package wp.wattpad.reader;

import java.io.File;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.util.ParagraphIndexer;
import wp.wattpad.util.PartIndexer;

/**
 * Indexes a part whose text file is on disk, then finds the paragraph at the given share of it.
 */
class ParagraphPercentageIndexTask implements Runnable {
    private final ReaderParagraphBuffer buffer;
    private final File file;
    private final Part part;
    private final double percentage;
    private final ReaderParagraphBuffer.InfoCallback callback;

    ParagraphPercentageIndexTask(ReaderParagraphBuffer buffer, File file, Part part, double percentage, ReaderParagraphBuffer.InfoCallback callback) {
        this.buffer = buffer;
        this.file = file;
        this.part = part;
        this.percentage = percentage;
        this.callback = callback;
    }

    @Override
    public void run() {
        // If another thread is already indexing this file, the task waits for it rather than
        // indexing twice. An unindexed file is indexed here. An indexed file goes straight to the
        // lookup.
        if (PartIndexer.isIndexing(file)) {
            PartIndexer.waitForIndexing(file);
        } else if (!PartIndexer.isIndexed(file)) {
            PartIndexer.indexPartFileAndNotify(file);
        }
        PartIndexer.ParagraphProgress position = ParagraphIndexer.findParagraphAtProgress(part, percentage);
        if (position != null) {
            callback.onSuccess(position);
        } else {
            callback.onFailure("no paragraph at " + percentage + " of part " + part.getId());
        }
    }
}
