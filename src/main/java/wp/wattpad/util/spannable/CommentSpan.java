package wp.wattpad.util.spannable;

import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import java.util.Collections;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.reader.comment.model.CommentMedia;
import wp.wpbeta.R;

/**
 * Marks a paragraph (or a quote in it) of the reader's text that readers can comment on: the part
 * and paragraph it belongs to, the paragraph text, its media and its comment count. While
 * highlighted it draws the comment highlight behind its text.
 */
public class CommentSpan extends CharacterStyle implements UpdateAppearance {
    private final String partId;
    private final String paragraphId;
    private final String commentId;
    private final String blockText;
    private final List<CommentMedia> media;
    private final int startPosition;
    private final int endPosition;
    private int commentCount;
    private boolean highlighted;
    private int highlightStart;
    private int highlightEnd;

    /**
     * @param startPosition start of the quoted text in the paragraph text
     * @param endPosition   end of the quoted text; not past the start means the whole paragraph
     */
    public CommentSpan(String partId, String paragraphId, String commentId, String blockText,
            List<CommentMedia> media, int startPosition, int endPosition, int commentCount) {
        this.partId = partId;
        this.paragraphId = paragraphId;
        this.commentId = commentId;
        this.blockText = blockText == null ? "" : blockText;
        this.media = media == null ? Collections.<CommentMedia>emptyList() : media;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.commentCount = commentCount;
    }

    public String getPartId() {
        return partId;
    }

    public String getParagraphId() {
        return paragraphId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getBlockText() {
        return blockText;
    }

    /** The quoted text, or the whole paragraph text when no quote is set. */
    public String getText() {
        if (startPosition >= 0 && endPosition > startPosition && endPosition <= blockText.length()) {
            return blockText.substring(startPosition, endPosition);
        }
        return blockText;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public List<CommentMedia> getMedia() {
        return media;
    }

    public boolean hasMedia() {
        return !media.isEmpty();
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /** Where the span stands in the shown text while it is the active one. */
    public void setStart(int start) {
        highlightStart = start;
    }

    public void setEnd(int end) {
        highlightEnd = end;
    }

    public int getHighlightStart() {
        return highlightStart;
    }

    public int getHighlightEnd() {
        return highlightEnd;
    }

    /** Ends the span's turn as the active one: no highlight and an empty range. */
    public void deactivate() {
        highlighted = false;
        highlightStart = 0;
        highlightEnd = 0;
    }

    /** A background span that shows this span highlighted in a copy of the text. */
    public CharacterStyle getHighlightedSpan() {
        return new BackgroundColorSpan(highlightColor());
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        if (highlighted) {
            paint.bgColor = highlightColor();
        }
    }

    private static int highlightColor() {
        return AppState.getContext().getResources().getColor(R.color.comment_highlight);
    }

    /** Spans are the same when they stand for the same paragraph of the same part. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CommentSpan)) {
            return false;
        }
        CommentSpan other = (CommentSpan) obj;
        return equal(partId, other.partId) && equal(paragraphId, other.paragraphId);
    }

    @Override
    public int hashCode() {
        return (partId == null ? 0 : partId.hashCode()) * 31 + (paragraphId == null ? 0 : paragraphId.hashCode());
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
