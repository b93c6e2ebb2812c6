/*
 * Scrolls the fragment's list so that the text line holding a character offset in the first
 * visible row's content view comes into view, then posts a ScrollPostRunnable. When that row has
 * no content view, it only refreshes progress instead. After either path, an interactive fragment
 * reports the scroll to its reader controller and leaves interactive mode.
 */
package wp.wattpad.reader.readingmodes.scrolling;

import android.text.Layout;
import android.view.View;

import wp.wattpad.ui.views.SpannableTextView;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

class ScrollToOffsetRunnable implements Runnable {
    final ScrollingReaderFragment fragment;
    final int offset;

    ScrollToOffsetRunnable(ScrollingReaderFragment scrollingReaderFragment, int offset) {
        this.fragment = scrollingReaderFragment;
        this.offset = offset;
    }

    @Override
    public void run() {
        View childAt = this.fragment.listView.getChildAt(0);
        if (childAt == null) {
            // No row is laid out yet, so there is nothing to measure. This return also skips the
            // interactive handling below.
            return;
        }
        SpannableTextView spannableTextView = (SpannableTextView) childAt.findViewById(R.id.content);
        if (spannableTextView != null) {
            int lineHeight = spannableTextView.getLineHeight();
            Layout layout = spannableTextView.getLayout();
            if (layout == null) {
                // A text view without a Layout cannot map the offset to a line, so the run ends
                // here, again before the interactive handling.
                return;
            }
            int lineForOffset = layout.getLineForOffset(this.offset);
            Logger.info(ScrollingReaderFragment.TAG, LogCategory.OTHER, "move to offset, line height: " + lineHeight + " selectedLine: " + lineForOffset);
            this.fragment.listView.smoothScrollBy(lineForOffset * lineHeight, 0);
            this.fragment.getHandler().post(new ScrollPostRunnable(this));
        } else {
            this.fragment.updateProgress();
        }
        if (this.fragment.isInteractive()) {
            this.fragment.getReaderController().onScrolledToOffset();
            this.fragment.setInteractive(false);
        }
    }
}
