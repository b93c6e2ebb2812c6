package wp.wattpad.reader;

import java.io.File;

import wp.wattpad.internal.model.parts.BasePart;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.util.PartIndexer;

/**
 * Before the buffer opens the writer's own parts: their text may have been edited since it was
 * indexed, so each own part on disk is indexed again and the cached paragraphs are dropped.
 */
class MyPartRunnable implements Runnable {
    private final ReaderParagraphBuffer buffer;

    MyPartRunnable(ReaderParagraphBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void run() {
        if (buffer.destroyed) {
            return;
        }
        for (Part part : buffer.story.getParts()) {
            File file = part.getTextFile();
            if (part.getPartType() == BasePart.PartType.MyPart && file.exists()) {
                PartIndexer.indexPartFile(file, false);
            }
        }
        if (buffer.buffer != null) {
            buffer.buffer.clear();
        }
    }
}
