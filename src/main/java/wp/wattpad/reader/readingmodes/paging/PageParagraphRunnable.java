package wp.wattpad.reader.readingmodes.paging;

import android.text.Spanned;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.comment.data.CommentSpanRegistry;
import wp.wattpad.reader.utils.PartUtils;
import wp.wattpad.util.PartIndexer;
import wp.wattpad.util.spannable.CommentSpan;

/**
 * Runs on the reader's worker thread, in the order the paragraphs came (a seek clears what is
 * pending): hands the paragraph to its page on the main thread, unless a seek came in between.
 * A paragraph that has comments goes with a comment span over its text, which the page shows as a
 * marker beside it.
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
        SpannableStringBuilder shown = withCommentSpan(listener.reader.getStory(), partIndex, listener.paragraphIndex, text);
        listener.reader.getHandler().post(() -> {
            if (listener.position == listener.reader.seekGeneration) {
                listener.layOut(partIndex, shown);
            }
        });
    }

    /** A copy of the paragraph's text with a comment span over it when it has comments, else the text. */
    static SpannableStringBuilder withCommentSpan(Story story, int partIndex, int paragraphIndex, SpannableStringBuilder text) {
        if (story == null || text == null || text.length() == 0 || partIndex < 0 || partIndex >= story.getParts().size()) {
            return text;
        }
        Part part = PartUtils.getPartAt(story, partIndex);
        PartIndexer.PartInfo info = PartIndexer.getPartInfo(part.getTextFile().getPath());
        if (info == null || paragraphIndex < 0 || paragraphIndex >= info.getParagraphs().size()) {
            return text;
        }
        String paragraphId = info.getParagraphs().get(paragraphIndex).getParagraphId();
        int count = AppState.getAppComponent().commentManager().getCommentCount(part.getId(), paragraphId);
        if (paragraphId == null || count <= 0) {
            return text;
        }
        SpannableStringBuilder marked = new SpannableStringBuilder(text);
        CommentSpan span = new CommentSpan(part.getId(), paragraphId, null, text.toString(), null, 0, 0, count);
        marked.setSpan(span, 0, marked.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The comment dialog moves between the part's commented paragraphs through the spans laid out.
        CommentSpanRegistry registry = AppState.getAppComponent().commentManager().getSpanNavigator();
        if (!registry.contains(span)) {
            List<String> commented = new ArrayList<>();
            for (PartIndexer.ParagraphInfo paragraph : info.getParagraphs()) {
                if (AppState.getAppComponent().commentManager().getCommentCount(part.getId(), paragraph.getParagraphId()) > 0) {
                    commented.add(paragraph.getParagraphId());
                }
            }
            registry.replaceEntries(part.getId(), commented);
        }
        registry.updateSpan(span);
        return marked;
    }
}
