/*
 * Keeps in-memory comment counts for a part's paragraphs, keyed as partId-paragraphId and backed
 * by a CommentsCountDbAdapter. Alongside the counts it holds the reader's current and selected
 * CommentSpan, a start and end index, and a CommentSpanRegistry. loadCounts replaces the map from
 * storage for one part, saveCount writes through to storage and memory, and clear resets counts,
 * indexes and the current span but leaves the selected span and registry alone.
 */
package wp.wattpad.reader.comment.data;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.spannable.CommentSpan;

/**
 * Comment Cache Model is responsible for handling a local cache of data surrounding comments and comment markers
 */
public class CommentCache {

    private static final String TAG = "article";
    /**
     * Static, so saveCount calls on any instance serialize their delete-then-insert pairs against
     * the same lock.
     */
    private static final Object LOCK = new Object();

    private Map<String, Integer> counts;
    private int startIndex = 0;
    private int endIndex = 0;
    private CommentSpan currentSpan;
    private CommentSpan selectedSpan;
    private CommentSpanRegistry descriptions;
    private wp.wattpad.util.db.CommentsCountDbAdapter storage;

    public CommentCache(wp.wattpad.util.db.CommentsCountDbAdapter storage) {
        counts = new ConcurrentHashMap<>(0);
        descriptions = new CommentSpanRegistry();
        this.storage = storage;
    }

    /**
     * Takes the text before the first dash of each key as its part id: key 12-p3 gives 12, which
     * matches partId 12. A key without a dash is compared whole.
     */
    public boolean hasPart(String partId) {
        Iterator<String> it = counts.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            int pos = key.indexOf("-");
            String pid = key;
            if (pos != -1) {
                pid = key.substring(0, pos);
            }
            if (pid.equals(partId)) {
                return true;
            }
        }
        return false;
    }

    public int getCount(String partId, String paragraphId) {
        String key = partId + "-" + paragraphId;
        if (counts.containsKey(key)) {
            return counts.get(key);
        }
        return 0;
    }

    public void setCount(String partId, String paragraphId, int count) {
        String key = partId + "-" + paragraphId;
        // A zero count is kept as an absent key, so getCount still returns 0 for it and hasPart
        // ignores it.
        if (count == 0) {
            counts.remove(key);
        } else {
            counts.put(key, count);
        }
    }

    /**
     * Unlike setCount, this keeps a zero count in the map and writes it to storage, deleting any
     * stored count before inserting the new one.
     */
    public void saveCount(String partId, String paragraphId, int count) {
        synchronized (LOCK) {
            storage.deleteCount(partId, paragraphId);
            storage.insertCount(partId, paragraphId, count);
            String key = partId + "-" + paragraphId;
            counts.put(key, count);
        }
    }

    public void loadCounts(String partId) throws IOException {
        Map<String, Integer> stored = storage.getCounts(partId);
        // Storage is read before clearing, so if getCounts throws IOException the previous counts
        // stay in place; zero counts from storage are dropped by setCount.
        counts.clear();
        Iterator<String> keys = stored.keySet().iterator();
        String paragraphId;
        while (keys.hasNext()) {
            paragraphId = keys.next();
            setCount(partId, paragraphId, stored.get(paragraphId));
        }
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public CommentSpanRegistry getDescriptions() {
        return descriptions;
    }

    public CommentSpan getCurrentSpan() {
        return currentSpan;
    }

    public CommentSpan getSelectedSpan() {
        return selectedSpan;
    }

    public void setSelectedSpan(CommentSpan selectedSpan) {
        this.selectedSpan = selectedSpan;
    }

    /**
     * span must not be null. Switching to a different span deactivates the old one first; passing
     * the same span again only updates its start and end.
     */
    public void setCurrentSpan(CommentSpan span, int start, int end) {
        if (currentSpan == null) {
            currentSpan = span;
        } else {
            if (currentSpan != span) {
                currentSpan.deactivate();
                currentSpan = span;
            }
        }

        span.setStart(start);
        span.setEnd(end);
    }

    public void releaseCurrentSpan() {
        if (currentSpan != null) {
            currentSpan.deactivate();
            currentSpan = null;
        }
    }

    public void clear() {
        Logger.log(TAG, LogCategory.OTHER, "Clearing comments cache");
        counts.clear();
        setStartIndex(0);
        setEndIndex(0);
        releaseCurrentSpan();
    }
}
