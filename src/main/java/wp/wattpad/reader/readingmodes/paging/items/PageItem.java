package wp.wattpad.reader.readingmodes.paging.items;

import android.text.SpannableStringBuilder;

import wp.wattpad.reader.readingmodes.common.ReaderFragment.ContentType;
import wp.wattpad.util.spannable.CommentSpan;

/**
 * One page of the paged reader: the stretch of a part it shows (from a paragraph and offset to a
 * paragraph and offset; an end offset of -1 means the end paragraph ends on this page), the text
 * laid out on it, how many lines that takes, and the part of a selection it holds.
 */
public class PageItem {

    /** Where a selection spanning several pages stands on this page. */
    public enum SelectionState {
        NONE,
        SINGLE,
        START,
        END,
        MIDDLE,
        LOCKED
    }

    /** Whether the shown page still matches its item, or must be drawn again. */
    public enum RenderState {
        CURRENT,
        STALE
    }

    private final int partIndex;
    private int startParagraph;
    private int endParagraph;
    private int startOffset;
    private int endOffset = -1;
    private final boolean textPage;
    private boolean interstitial;
    private boolean partEnd;
    private SpannableStringBuilder text = new SpannableStringBuilder();
    private int lineCount;
    private boolean hasRoom = true;
    private boolean showsHeader;
    private boolean showsSocialProof;
    private boolean loadFailed;
    private CommentSpan spanOptions;
    private RenderState renderState = RenderState.CURRENT;
    private SelectionState selectionState = SelectionState.NONE;
    private int selectionStart = -1;
    private int selectionEnd = -1;
    private String selectedText;
    private PageItem previousSelectionPage;
    private PageItem nextSelectionPage;

    public PageItem(int startParagraph, int endParagraph, int startOffset, int partIndex, boolean textPage) {
        this.startParagraph = startParagraph;
        this.endParagraph = endParagraph;
        this.startOffset = startOffset;
        this.partIndex = partIndex;
        this.textPage = textPage;
        // A part's first page carries the part's header.
        this.showsHeader = textPage && startParagraph == 0 && startOffset == 0;
        this.showsSocialProof = showsHeader;
    }

    public ContentType getType() {
        return interstitial ? ContentType.INTERSTITIAL : ContentType.TEXT;
    }

    public void setInterstitial(boolean interstitial) {
        this.interstitial = interstitial;
    }

    public boolean isTextPage() {
        return textPage && !interstitial;
    }

    public boolean isLoading() {
        return false;
    }

    public int getPartIndex() {
        return partIndex;
    }

    public int getStartParagraph() {
        return startParagraph;
    }

    public void setStartParagraph(int startParagraph) {
        this.startParagraph = startParagraph;
    }

    public int getEndParagraph() {
        return endParagraph;
    }

    public void setEndParagraph(int endParagraph) {
        this.endParagraph = endParagraph;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public boolean isPartStart() {
        return isTextPage() && startParagraph == 0 && startOffset == 0;
    }

    public boolean isStoryStart() {
        return isPartStart() && partIndex == 0;
    }

    /** Whether the part's last paragraph ends on this page (an interstitial follows a part's end). */
    public boolean isPartEnd() {
        return partEnd || interstitial;
    }

    public void setPartEnd(boolean partEnd) {
        this.partEnd = partEnd;
    }

    public boolean isStoryEnd(int partCount) {
        return isPartEnd() && partIndex >= partCount - 1;
    }

    /** A part's last text page carries the part's footer. */
    public boolean hasFooter() {
        return partEnd && isTextPage();
    }

    public SpannableStringBuilder getText() {
        return text;
    }

    public void setText(SpannableStringBuilder text) {
        this.text = text;
        renderState = RenderState.STALE;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public boolean hasRoom() {
        return hasRoom;
    }

    public void setHasRoom(boolean hasRoom) {
        this.hasRoom = hasRoom;
    }

    public boolean showsHeader() {
        return showsHeader;
    }

    public void setShowsHeader(boolean showsHeader) {
        this.showsHeader = showsHeader;
    }

    public boolean showsSocialProof() {
        return showsSocialProof;
    }

    public void setShowsSocialProof(boolean showsSocialProof) {
        this.showsSocialProof = showsSocialProof;
    }

    public boolean hasLoadError() {
        return loadFailed;
    }

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    /** The comment span to highlight when this page's spans are copied. */
    public CommentSpan getSpanOptions() {
        return spanOptions;
    }

    public RenderState getRenderState() {
        return renderState;
    }

    public void resetRenderState() {
        renderState = RenderState.CURRENT;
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

    public void setSelection(int start, int end) {
        selectionStart = start;
        selectionEnd = end;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public PageItem getPreviousSelectionPage() {
        return previousSelectionPage;
    }

    public void setPreviousSelectionPage(PageItem page) {
        previousSelectionPage = page;
    }

    public PageItem getNextSelectionPage() {
        return nextSelectionPage;
    }

    public void setNextSelectionPage(PageItem page) {
        nextSelectionPage = page;
    }

    /** Drops this page's part of the selection. */
    public void clearSelection() {
        selectionState = SelectionState.NONE;
        selectionStart = -1;
        selectionEnd = -1;
        selectedText = null;
    }

    /** Clears the selection on every page linked to this one, and unlinks them. */
    public void clearSelectionChain() {
        for (PageItem page = previousSelectionPage; page != null; ) {
            PageItem before = page.previousSelectionPage;
            page.clearSelection();
            page.previousSelectionPage = null;
            page.nextSelectionPage = null;
            page = before;
        }
        for (PageItem page = nextSelectionPage; page != null; ) {
            PageItem after = page.nextSelectionPage;
            page.clearSelection();
            page.previousSelectionPage = null;
            page.nextSelectionPage = null;
            page = after;
        }
        previousSelectionPage = null;
        nextSelectionPage = null;
    }

    @Override
    public String toString() {
        return "PageItem{part=" + partIndex + ", " + startParagraph + ":" + startOffset + "-" + endParagraph + ":" + endOffset + "}";
    }
}
