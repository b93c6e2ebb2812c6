package wp.wattpad.reader.readingmodes.paging;

import wp.wattpad.reader.readingmodes.paging.items.PageItem;
import wp.wattpad.ui.views.SelectableTextView;

/**
 * Carries a selection that reached the end of a page onto the next page: the pager moves on, and
 * the next page's first character is selected and linked to the page before.
 */
class ContinueSelectionTask implements Runnable {
    private final PageModeReaderFragment fragment;
    private final PageItem page;
    private final SelectableTextView textView;

    ContinueSelectionTask(PageModeReaderFragment fragment, PageItem page, SelectableTextView textView) {
        this.fragment = fragment;
        this.page = page;
        this.textView = textView;
    }

    @Override
    public void run() {
        fragment.setTouchEnabled(true);
        PageItem next = fragment.getCurrentPage();
        if (next == null || next == page || !next.isTextPage() || next.getText().length() == 0) {
            return;
        }
        page.setNextSelectionPage(next);
        next.setPreviousSelectionPage(page);
        next.setSelectionState(PageItem.SelectionState.END);
        next.setSelection(0, 1);
        next.setSelectedText(next.getText().subSequence(0, 1).toString());
        fragment.pendingSelectionPage = next;
        fragment.getSelectionHelper().setStartView(textView);
    }
}
