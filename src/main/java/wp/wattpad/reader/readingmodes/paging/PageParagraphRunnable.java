package wp.wattpad.reader.readingmodes.paging;

import android.text.SpannableStringBuilder;

/**
 * Runs on the reader's worker thread, in the order the paragraphs came (a seek clears what is
 * pending): hands the paragraph to its page on the main thread, unless a seek came in between.
 */
class PageParagraphRunnable implements Runnable {
    final PageParagraphListener listener;
    final SpannableStringBuilder text;
    final int partIndex;

    PageParagraphRunnable(PageParagraphListener listener, SpannableStringBuilder text, int partIndex) {
        this.listener = listener;
        this.text = text;
        this.partIndex = partIndex;
    }

    @Override
    public void run() {
        listener.reader.getHandler().post(() -> {
            if (listener.position == listener.reader.seekGeneration) {
                listener.layOut(partIndex, text);
            }
        });
    }
}
