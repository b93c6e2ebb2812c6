/*
 * Holds the ordered paragraph ids that carry comments for one part, each paired with the
 * CommentSpan later attached by updateSpan. It answers position queries on that order: first,
 * last, previous, next and membership. Lookups match a span by its part id and then its paragraph
 * id, and the first equal entry wins when ids repeat.
 */
package wp.wattpad.reader.comment.data;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import wp.wattpad.util.spannable.CommentSpan;

public class CommentSpanRegistry {

    private Map<String, List<Entry>> entries;

    public CommentSpanRegistry() {
        entries = new Hashtable<String, List<Entry>>();
    }

    /**
     * Clears every part before storing the new list, so only the latest part's entries remain; the
     * new entries have no span until updateSpan fills them.
     */
    public synchronized void replaceEntries(String pid, List<String> pointers) {
        entries.clear();

        // Convert to spans
        List<Entry> spans = new ArrayList<Entry>(pointers.size());
        for (String pointer : pointers) {
            spans.add(new Entry(pointer));
        }

        entries.put(pid, spans);
    }

    /**
     * Spans whose part id or paragraph id isn't registered are ignored.
     */
    public synchronized void updateSpan(CommentSpan span) {
        String pid = span.getPartId();
        if (entries.containsKey(pid)) {
            String sid = span.getParagraphId();
            for (Entry instance : entries.get(pid)) {
                if (instance.key.equals(sid)) {
                    instance.span = span;
                    break;
                }
            }
        }
    }

    public boolean isFirst(CommentSpan span) {
        boolean first = false;
        String pid = span.getPartId();
        if (entries.containsKey(pid)) {
            List<Entry> spans = entries.get(pid);
            if (spans.size() > 0) {
                first = spans.get(0).key.equals(span.getParagraphId());
            }
        }

        return first;
    }

    public boolean isLast(CommentSpan span) {
        String pid = span.getPartId();
        if (entries.containsKey(pid)) {
            List<Entry> spans = entries.get(pid);
            int size = spans.size();

            if (size > 0) {
                return spans.get(size - 1).key.equals(span.getParagraphId());
            }
        }

        return false;
    }

    /**
     * If the paragraph id isn't found, the scan stops at size, so the step back returns the last
     * entry's span; for three entries that is index 2. A null can also come back for an entry
     * never given a span.
     */
    public CommentSpan getPrevious(CommentSpan span) {
        String pid = span.getPartId();
        if (entries.containsKey(pid)) {
            String sid = span.getParagraphId();
            List<Entry> spans = entries.get(pid);

            // Find index
            int i = 0;
            while (i < spans.size() && !spans.get(i).key.equals(sid)) {
                ++i;
            }

            // Get previous
            --i;
            if (i >= 0) {
                return spans.get(i).span;
            }
        }
        return null;
    }

    /**
     * A paragraph id that isn't found leaves the index at size, one past the end after the step,
     * so null is returned; the last entry also yields null.
     */
    public CommentSpan getNext(CommentSpan span) {
        String pid = span.getPartId();
        if (entries.containsKey(pid)) {
            String sid = span.getParagraphId();
            List<Entry> spans = entries.get(pid);

            // Find index
            int i = 0;
            while (i < spans.size() && !spans.get(i).key.equals(sid)) {
                ++i;
            }

            // Get next
            ++i;
            if (i < spans.size()) {
                return spans.get(i).span;
            }
        }
        return null;
    }

    /**
     * Null-safe, unlike the other lookups, which call span.getPartId directly.
     */
    public boolean contains(CommentSpan span) {

        if (span == null) {
            return false;
        }

        String pid = span.getPartId();
        if (!entries.containsKey(pid)) {
            return false;
        }

        String sid = span.getParagraphId();
        for (Entry instance : entries.get(pid)) {
            if (instance.key.equals(sid)) {
                return true;
            }
        }

        return false;
    }

    private class Entry {
        private String key;
        private CommentSpan span;

        public Entry(String key) {
            this.key = key;
        }
    }
}
