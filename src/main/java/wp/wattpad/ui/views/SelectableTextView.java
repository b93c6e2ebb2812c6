package wp.wattpad.ui.views;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;

import wp.wattpad.util.spannable.ReachEdgeListener;

/**
 * A text view whose text can be selected by the reader's handles: it keeps the selected range,
 * marks it with the highlight colour and works out where the handles go.
 */
public class SelectableTextView extends SpannableTextView {

    private final int[] tempCoordinates = new int[2];
    private int selectionStart = -1;
    private int selectionEnd = -1;
    private BackgroundColorSpan highlight = new BackgroundColorSpan(0x6633B5E5);
    private ReachEdgeListener reachEdgeListener;

    public SelectableTextView(Context context) {
        super(context);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getSelectionStart() {
        return selectionStart;
    }

    @Override
    public int getSelectionEnd() {
        return selectionEnd;
    }

    public void setSelectionStartIndex(int index) {
        setSelectionRange(index, selectionEnd);
    }

    public void setSelectionEndIndex(int index) {
        setSelectionRange(selectionStart, index);
    }

    /** Selects the text from start to end and marks it. */
    public void setSelectionRange(int start, int end) {
        selectionStart = start;
        selectionEnd = end;
        if (getText() instanceof Spannable && start >= 0 && end <= length() && start <= end) {
            ((Spannable) getText()).setSpan(highlight, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Drops the selection and its mark. */
    public void resetSelection() {
        selectionStart = -1;
        selectionEnd = -1;
        if (getText() instanceof Spannable) {
            ((Spannable) getText()).removeSpan(highlight);
        }
    }

    /** The colour the selected text is marked with. */
    public void setHighlightColour(int colour) {
        resetSelectionSpan(new BackgroundColorSpan(colour));
    }

    private void resetSelectionSpan(BackgroundColorSpan span) {
        int start = selectionStart;
        int end = selectionEnd;
        resetSelection();
        highlight = span;
        if (start >= 0) {
            setSelectionRange(start, end);
        }
    }

    public int[] getTempCoordinates() {
        return tempCoordinates;
    }

    public int getScrollYInternal() {
        return getScrollY();
    }

    /** Puts in xy the point below the text at the offset, where the start handle goes. */
    public void computeStartHandlePosition(int offset, int scrollY, int[] xy) {
        computeHandlePosition(offset, scrollY, xy);
    }

    /** Puts in xy the point below the text at the offset, where the end handle goes. */
    public void computeEndHandlePosition(int offset, int scrollY, int[] xy) {
        computeHandlePosition(offset, scrollY, xy);
    }

    private void computeHandlePosition(int offset, int scrollY, int[] xy) {
        Layout layout = getLayout();
        if (layout == null) {
            xy[0] = 0;
            xy[1] = 0;
            return;
        }
        int line = layout.getLineForOffset(Math.max(0, Math.min(offset, length())));
        xy[0] = (int) layout.getPrimaryHorizontal(Math.max(0, Math.min(offset, length()))) + getCompoundPaddingLeft();
        xy[1] = layout.getLineBottom(line) + getExtendedPaddingTop() - scrollY;
    }

    /** The text offset at the point (x, y) of this view, else current when the text is not laid out. */
    public int getCharacterOffset(int x, int y, int current) {
        Layout layout = getLayout();
        if (layout == null) {
            return current;
        }
        int line = layout.getLineForVertical(y - getExtendedPaddingTop() + getScrollY());
        return layout.getOffsetForHorizontal(line, x - getCompoundPaddingLeft());
    }

    public ReachEdgeListener getReachEdgeListener() {
        return reachEdgeListener;
    }

    public void setReachEdgeListener(ReachEdgeListener reachEdgeListener) {
        this.reachEdgeListener = reachEdgeListener;
    }
}
