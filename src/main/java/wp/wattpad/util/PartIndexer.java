package wp.wattpad.util;

import android.content.ContentValues;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.ccil.cowan.tagsoup.Parser;

import wp.wattpad.AppState;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Utility for indexing multi-paragraph files and looking up found paragraphs and offsets.
 */
public class PartIndexer {
    private static final String logTag = "wp.wattpad.util.ae";
    private static WeakReferenceSet<IndexListener> listeners = new WeakReferenceSet<IndexListener>();
    /**
     * There is one state per file path, kept for the life of the process. Its monitor serialises
     * indexing of that path and is what waitForIndexing blocks on.
     */
    private static ConcurrentMap<String, IndexingState> indexingStates = new ConcurrentHashMap<String, IndexingState>();

    /**
     * Add a listener to the global pool of Indexing events.
     *
     * @param listener Indexing event listener.
     */
    public static void addListener(IndexListener listener) {
        listeners.add(listener);
    }

    /**
     * Remove a listener from the global pool of Indexing events.
     *
     * @param listener Indexing event listener.
     */
    public static void removeListener(IndexListener listener) {
        listeners.remove(listener);
    }

    /**
     * Is the specified file been indexed previously?
     *
     * @param partFile Part file to check for paragraph indexing.
     * @return True if the file has been indexed, false if not.
     */
    public static boolean isIndexed(File partFile) {
        return AppState.getAppComponent().partIndexDbAdapter().isIndexed(partFile.getPath());
    }

    /**
     * Is the specified file currently being indexed?
     *
     * @param partFile Part file to check for paragraph indexing.
     * @return True if the file is being indexed, false if not.
     */
    public static boolean isIndexing(File partFile) {
        if (indexingStates.containsKey(partFile.getPath())) {
            // The flag is read without taking the lock, which is why IndexingState marks it
            // volatile.
            return indexingStates.get(partFile.getPath()).indexing;
        }

        return false;
    }

    /**
     * Wait for the specified file to finish indexing paragraphs.
     *
     * @param partFile Part file to wait on paragraph indexing.
     */
    public static void waitForIndexing(File partFile) {
        IndexingState state = indexingStates.get(partFile.getPath());

        // A path never indexed in this process has no state, so this returns at once. It also
        // returns at once whenever no thread currently holds the lock.
        if (state != null) {
            synchronized (state) {
                // Acquiring the lock blocks until indexing releases it.
            }
        }
    }

    /**
     * Find all of the paragraphs in the given file path. This method blocks and the calling method
     * should be cautious of which thread invokes it.
     * <p/>
     * This method will also notify all listeners about the file that was just indexed.
     *
     * @param partFile Part file to index for paragraphs.
     */
    public static void indexPartFileAndNotify(File partFile) {
        indexPartFile(partFile, true);
    }

    /**
     * Find all of the paragraphs in the given file path. This method blocks and the calling method
     * should be cautious of which thread invokes it.
     *
     * @param partFile          Part file to index for paragraphs.
     * @param notifyIndexListener Should we notify any and all parties monitoring file indexing?
     */
    public static void indexPartFile(File partFile, boolean notifyIndexListener) {
        String path = partFile.getPath();

        if (!partFile.exists()) {
            // A missing file is logged, and nothing is inserted and no listener is notified.
            Logger.e(logTag, LogCategory.OTHER, "File does not exist, cannot index: " + path);
            return;
        }

        // Are we already indexing this file?
        IndexingState state = indexingStates.get(path);

        if (state == null) {
            IndexingState created = new IndexingState();
            state = indexingStates.putIfAbsent(path, created);
            if (state == null) state = created;
        }

        // A second indexPartFile call on the same path waits here and then rebuilds the index
        // again; it does not skip the work.
        synchronized (state) {
            // Indicate we are working on this path.
            state.indexing = true;

            buildPartIndex(partFile, notifyIndexListener);

            // Indicate we are done with this path.
            state.indexing = false;
        }
    }

    private static void buildPartIndex(File partFile, boolean notifyIndexListener) {
        FileInputStream fis = null;
        BufferedReader reader = null;

        try {
            PartInfo partInfo = new PartInfo(partFile.getPath());
            reader = new BufferedReader(new FileReader(partFile));
            String line = reader.readLine();

            // There are no lines, we have nothing to index.
            if (line == null) {
                // An empty file is stored as legacy with zero paragraphs and zero total length.
                // Listeners are still notified if the insert succeeds.
                partInfo.setLegacy(true);
            } else {
                // Look for a data-p-id in the first line to determine what file version we're using.
                // Look for a paragraph with the data-p-id we are going to build.
                boolean isLegacy = line.matches("^(<p[^>]+data-p-id=).*");

                // A match means the first line opens a <p> that carries data-p-id, which marks the
                // newer format. Despite its name, isLegacy is true for that format, so legacy is
                // set to its negation.
                partInfo.setLegacy(!isLegacy);

                // If this is a legacy file, walk line by line indexing them as we go.
                if (partInfo.isLegacy()) {
                    int paragraphCount = 0;
                    int totalCount = 0;

                    do {
                        // Each line is one paragraph. For example, lines "abc" and "de" give
                        // starts 0 and 4, lengths 4 and 3, and a total length of 7.
                        PartIndexer.ParagraphInfo info = new PartIndexer.ParagraphInfo(paragraphCount);
                        info.setStart(totalCount);
                        info.setLength(line.length() + 1);        // +1 for newline.
                        partInfo.getParagraphs().add(info);

                        paragraphCount++;
                        totalCount += info.getLength();
                    }
                    while ((line = reader.readLine()) != null);

                    partInfo.setParagraphCount(paragraphCount);
                    partInfo.setTotalLength(totalCount);
                } else {
                    // This is a newer part file; do a SAX parse to have the handler store information about paragraphs.
                    ParagraphSaxHandler handler = new ParagraphSaxHandler(new Parser());

                    // The reader above only served to inspect the first line. The SAX parse reads
                    // the file again from the beginning through a separate stream.
                    fis = new FileInputStream(partFile);
                    handler.parse(fis, partInfo);

                    partInfo.setParagraphCount(handler.getParagraphCount());
                    partInfo.setTotalLength(handler.getCharCount());
                }
            }

            // Listeners hear only about a successful insert, and only when notification was
            // requested. They receive the file name, not the full path.
            if (AppState.getAppComponent().partIndexDbAdapter().insert(partInfo) && notifyIndexListener) {
                // Notify our listeners that we indexed.
                for (IndexListener listener : listeners.getItems()) {
                    listener.onPartFileIndexed(partFile.getName());
                }
            }
        } catch (FileNotFoundException e) {
            Logger.e(logTag, LogCategory.OTHER, "Something wrong here in indexPartFile! Exception = " + e);
        } catch (IOException e) {
            Logger.e(logTag, LogCategory.OTHER, "Something wrong here in indexPartFile! Exception = " + e);
        } finally {
            try {
                // Both streams are closed here, whichever branch ran.
                if (reader != null) reader.close();
                if (fis != null) fis.close();
            } catch (IOException e) {
                Logger.e(logTag, LogCategory.OTHER, "Something wrong to close the buffered reader or delete the back up file! Exception = " + e);
            }
        }
    }

    public static boolean removePartFile(String partFile, String partFileName) {
        boolean result = AppState.getAppComponent().partIndexDbAdapter().delete(partFile);

        if (result) {
            for (IndexListener listener : listeners.getItems()) {
                listener.onPartFileRemoved(partFileName);
            }
        }

        return result;
    }

    public static PartInfo getPartInfo(String partFileName) {
        return AppState.getAppComponent().partIndexDbAdapter().getPartInfo(partFileName);
    }

    /**
     * Given a percentage through a part, determines where the corresponding paragraph is.
     * <p/>
     * NOTE: percentage must be a normalized value!
     */
    public static ParagraphProgress findParagraphAtProgress(PartInfo partInfo, double percentage) {
        // A null partInfo or a percentage outside 0..1 gives null. A position that no paragraph
        // covers, such as any position in an empty part, also gives null.
        if ((partInfo != null) && (percentage >= 0) && (percentage <= 1)) {
            ParagraphProgress result = null;

            double ceil = partInfo.getTotalLength() * percentage;
            // The position is the floor of total length times percentage. For example, 250
            // characters at 0.5 gives 125.
            int page = (int) ceil;

            for (PartIndexer.ParagraphInfo paragraph : partInfo.getParagraphs()) {
                // Both ends are inclusive, so a position on a boundary resolves to the earlier
                // paragraph. With paragraphs at 0 (length 100) and at 100, position 100 gives the
                // first one with offset 100.
                if ((paragraph.start <= page) && ((paragraph.start + paragraph.length) >= page)) {
                    result = new ParagraphProgress();
                    result.paragraph = paragraph;
                    result.offset = page - paragraph.start;
                    result.progress = percentage;

                    break;
                }
            }

            return result;
        }

        return null;
    }

    public static ParagraphProgress findParagraphAtPosition(PartInfo partInfo, int paragraphNumber, int paragraphOffset) {
        if ((partInfo != null) && (paragraphOffset >= 0)) {
            List<PartIndexer.ParagraphInfo> paragraphs = partInfo.getParagraphs();

            if ((paragraphNumber >= 0) && (paragraphNumber < paragraphs.size())) {
                ParagraphInfo paragraph = partInfo.getParagraphs().get(paragraphNumber);
                ParagraphProgress result = new ParagraphProgress();

                result.paragraph = paragraph;
                result.offset = paragraphOffset;
                // Progress is the absolute character position divided by the part length, then
                // clamped to 0..1. For example, start 40, offset 10 and total 200 give 0.25. The
                // offset itself is not checked against the paragraph's length.
                result.progress = (double) (paragraph.start + paragraphOffset) / (float) partInfo.totalLength;

                if (result.progress < 0)
                    result.progress = 0;
                else if (result.progress > 1)
                    result.progress = 1;

                return result;
            }
        }

        return null;
    }

    public static String getParagraphText(PartInfo partInfo, int paragraphNumber) {
        String result = null;

        if ((partInfo != null)) {
            List<ParagraphInfo> paragraphs = partInfo.getParagraphs();

            if ((paragraphNumber >= 0) && (paragraphNumber < paragraphs.size())) {
                ParagraphInfo paragraph = paragraphs.get(paragraphNumber);

                // A zero-length paragraph gives null without opening the file.
                if (paragraph.length > 0) {
                    char[] buffer = new char[paragraph.length];
                    BufferedReader reader = null;

                    try {
                        reader = new BufferedReader(new SizedFileReader(new File(partInfo.path), paragraph.length * 2), paragraph.length);
                        // Offsets are counted in characters, so skip moves by characters, not
                        // bytes.
                        reader.skip(paragraph.start);

                        if (!partInfo.isLegacy()) {
                            // If this is a newer part format, scan forward to the opening "<p" tag.
                            int c = reader.read();
                            while (c != -1) {
                                if (c == '<') {
                                    c = reader.read();
                                    if ((c == -1) || (c == 'p')) {
                                        break;
                                    }
                                }

                                c = reader.read();
                            }

                            // If we ran and didn't find a start tag, return null.
                            if (c == -1) {
                                return null;
                            }

                            // Restore the "<p" consumed while scanning for the start tag.
                            buffer[0] = '<';
                            buffer[1] = 'p';

                            // Read the rest of the paragraph text.
                            reader.read(buffer, 2, paragraph.length - 2);
                        } else {
                            reader.read(buffer, 0, paragraph.length);
                        }

                        result = new String(buffer);
                    } catch (IOException e) {
                        Logger.e(logTag, LogCategory.OTHER, "Something wrong to get paragraph text! Exception = " + e);
                    } catch (OutOfMemoryError error) {
                        // Running out of memory is logged and gives null instead of propagating.
                        Logger.e(logTag, LogCategory.OTHER, "Ran out of memory when fetching paragraph text! paragraphNumber: " + paragraphNumber);
                    } finally {
                        try {
                            if (reader != null) reader.close();
                        } catch (IOException e) {
                            Logger.e(logTag, LogCategory.OTHER, "Something wrong to close the buffered reader! Exception = " + e);
                        }
                    }
                }
            }
        }

        return result;
    }

    public static class PartInfo {
        private String path;
        private List<PartIndexer.ParagraphInfo> paragraphs;
        private boolean legacy;
        private int totalLength;
        private int paragraphCount;

        public PartInfo(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public List<PartIndexer.ParagraphInfo> getParagraphs() {
            // The list is created on first use, so getParagraphs never returns null.
            if (paragraphs == null)
                paragraphs = new Vector<PartIndexer.ParagraphInfo>();

            return paragraphs;
        }

        public boolean isLegacy() {
            return legacy;
        }

        public void setLegacy(boolean legacy) {
            this.legacy = legacy;
        }

        public int getTotalLength() {
            return totalLength;
        }

        public void setTotalLength(int totalLength) {
            this.totalLength = totalLength;
        }

        /** Whether the part has no paragraphs. */
        public boolean isEmpty() {
            return getParagraphs().isEmpty();
        }

        public int getParagraphCount() {
            return paragraphCount;
        }

        public void setParagraphCount(int paragraphCount) {
            this.paragraphCount = paragraphCount;
        }

        public ContentValues toContentValues() {
            ContentValues result = new ContentValues();

            result.put("part_file_path", path);
            result.put("is_legacy", legacy);
            result.put("total_length", totalLength);
            // paragraphCount is stored as the indexer set it, separately from the size of the
            // list.
            result.put("num_of_paragraphs", paragraphCount);

            // Build the paragraph info into a single big blob of text.
            StringBuilder textInfoBuilder = new StringBuilder();

            // Paragraph id, start, and length separated by spaces.
            // Paragraphs separated by #.
            for (ParagraphInfo info : getParagraphs()) {
                // Each entry is "id start length#", for example "p1 0 42#p2 42 17#", so ids must
                // not contain a space or "#". Legacy entries use the empty default id, giving " 0
                // 4# 4 3#", and a null id is written as the text "null".
                textInfoBuilder.append(info.paragraphId).append(" ");
                textInfoBuilder.append(info.start).append(" ");
                textInfoBuilder.append(info.length).append("#");
            }

            result.put("paragraph_text_info", textInfoBuilder.toString());

            return result;
        }
    }

    public static class ParagraphInfo {
        private int index;
        private int start;
        private int length;
        private String paragraphId;

        public ParagraphInfo(int index) {
            this.index = index;
            // The id starts empty rather than null, so legacy paragraphs write an empty id.
            this.paragraphId = "";
        }

        public int getIndex() {
            return index;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public String getParagraphId() {
            return paragraphId;
        }

        public void setParagraphId(String paragraphId) {
            this.paragraphId = paragraphId;
        }
    }

    public static class ParagraphProgress {
        private ParagraphInfo paragraph;
        private int offset;
        private double progress;

        public ParagraphInfo getParagraph() {
            return paragraph;
        }

        public int getOffset() {
            return offset;
        }

        public double getProgress() {
            return progress;
        }
    }

    public interface IndexListener {
        void onPartFileRemoved(String partFileName);

        void onPartFileIndexed(String partFileName);
    }

    private static class IndexingState {
        /**
         * This is volatile so that isIndexing, which reads it without the monitor, sees updates
         * made by the indexing thread.
         */
        private volatile boolean indexing = false;

        public IndexingState() {
        }
    }
}
