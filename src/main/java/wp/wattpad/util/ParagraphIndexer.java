package wp.wattpad.util;

import wp.wattpad.internal.model.parts.Part;

/**
 * Looks up a part's paragraphs through the {@link PartIndexer} index of the part's text file.
 */
public class ParagraphIndexer {

    /**
     * Told the paragraph looked up: its id, its index in the part and its HTML (null when the
     * index has no such paragraph).
     */
    public interface ParagraphResultListener {
        void onParagraphResult(String paragraphId, int paragraphIndex, String text);
    }

    private ParagraphIndexer() {
    }

    private static PartIndexer.PartInfo getPartInfo(Part part) {
        return PartIndexer.getPartInfo(part.getTextFile().getPath());
    }

    /**
     * The number of paragraphs of the part, or -1 while its text is not indexed.
     */
    public static int getParagraphCount(Part part) {
        PartIndexer.PartInfo info = getPartInfo(part);
        return info != null ? info.getParagraphCount() : -1;
    }

    public static PartIndexer.ParagraphProgress findParagraphAtProgress(Part part, double percentage) {
        return PartIndexer.findParagraphAtProgress(getPartInfo(part), percentage);
    }

    public static PartIndexer.ParagraphProgress findParagraphAtPosition(Part part, int paragraphIndex, int offset) {
        return PartIndexer.findParagraphAtPosition(getPartInfo(part), paragraphIndex, offset);
    }

    /**
     * Reads the paragraph from the part's text file on the calling thread and hands it on.
     */
    public static void requestParagraph(Part part, int paragraphIndex, ParagraphResultListener listener) {
        PartIndexer.PartInfo info = getPartInfo(part);
        String paragraphId = null;
        if (info != null && paragraphIndex >= 0 && paragraphIndex < info.getParagraphs().size()) {
            paragraphId = info.getParagraphs().get(paragraphIndex).getParagraphId();
        }
        listener.onParagraphResult(paragraphId, paragraphIndex, PartIndexer.getParagraphText(info, paragraphIndex));
    }
}
