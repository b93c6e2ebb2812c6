package wp.wattpad.reader.readingmodes.scrolling.items;

/**
 * A paragraph row. A selection running over several paragraphs links their items, each holding
 * its own selected range and which selection handles it shows.
 */
public class ParagraphItem extends ReaderListItem {

    /** Which selection handles the paragraph shows. */
    public enum SelectionState {
        NONE,
        START_CURSOR,
        END_CURSOR,
        BOTH_CURSORS,
        SELECTION_WITH_NO_CURSOR
    }

    private final int paragraphIndex;
    private SelectionState selectionState = SelectionState.NONE;
    private int selectionStart = -1;
    private int selectionEnd = -1;
    private String selectedText;
    private ParagraphItem previous;
    private ParagraphItem next;

    public ParagraphItem(int partIndex, int paragraphIndex) {
        super(partIndex);
        this.paragraphIndex = paragraphIndex;
    }

    @Override
    public ViewType getType() {
        return ViewType.PARAGRAPH;
    }

    public int getParagraphIndex() {
        return paragraphIndex;
    }

    public boolean isSelected() {
        return selectionState != SelectionState.NONE;
    }

    public SelectionState getSelectionState() {
        return selectionState;
    }

    public void setSelectionState(SelectionState selectionState) {
        this.selectionState = selectionState;
    }

    public int getSelectionStart() {
        return selectionStart;
    }

    public int getSelectionEnd() {
        return selectionEnd;
    }

    public void setSelectionRange(int start, int end) {
        selectionStart = start;
        selectionEnd = end;
    }

    /** Drops the selected range and text; the paragraph shows no handles any more. */
    public void clearSelectionRange() {
        selectionStart = -1;
        selectionEnd = -1;
        selectedText = null;
        selectionState = SelectionState.NONE;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public ParagraphItem getPrevious() {
        return previous;
    }

    public void setPrevious(ParagraphItem previous) {
        this.previous = previous;
    }

    public ParagraphItem getNext() {
        return next;
    }

    public void setNext(ParagraphItem next) {
        this.next = next;
    }

    /** Clears the selection of every paragraph linked to this one and unlinks them. */
    public void clearLinks() {
        ParagraphItem node = this;
        while (node.previous != null) {
            node = node.previous;
        }
        while (node != null) {
            ParagraphItem following = node.next;
            node.clearSelectionRange();
            node.previous = null;
            node.next = null;
            node = following;
        }
    }
}
