/*
 * Supplies the rows of one scrolling-reader list from the items it is given, choosing a view by
 * each item's kind. Header, counts and footer rows are filled at once from the story and the part
 * at the item's index. A paragraph row is styled from the reader settings, cleared, and then
 * filled later with text fetched from the buffer that the reader callback returns.
 * ParagraphTextListener handles each fetch and re-checks the row's ViewHolder before writing,
 * because the row may have been recycled meanwhile. The reader callback must be set before rows
 * are bound, or paragraphs stay empty; the other listeners may be null and are skipped.
 */
package wp.wattpad.reader.readingmodes.scrolling;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.ReaderParagraphBuffer;
import wp.wattpad.reader.callbacks.ReaderCallback;
import wp.wattpad.reader.comment.manager.CommentManager;
import wp.wattpad.reader.readingmodes.common.views.PartSocialProofView;
import wp.wattpad.reader.readingmodes.common.views.ReaderHeaderView;
import wp.wattpad.reader.readingmodes.common.views.ReaderPartEndFooter;
import wp.wattpad.reader.readingmodes.scrolling.items.ParagraphItem;
import wp.wattpad.reader.readingmodes.scrolling.items.ReaderListItem;
import wp.wattpad.reader.utils.ReaderPreferences;
import wp.wattpad.ui.views.SelectableTextView;
import wp.wattpad.util.spannable.ReachEdgeListener;
import wp.wattpad.util.threading.MainThread;
import wp.wpbeta.R;

/**
 * The rows of one list of the scrolling reader. Paragraph rows get their text from the reading
 * screen's paragraph buffer as they come on screen.
 */
public class ScrollingAdapter extends BaseAdapter {

    /** Told about the selection in a paragraph, and about a dragged handle reaching the screen's edge. */
    public interface ActionListener {
        void onParagraphSelected(ParagraphItem paragraphSelection, SelectableTextView textView);

        void onParagraphUnselected(ParagraphItem paragraphSelection, SelectableTextView textView);

        void onReachTop();

        void onReachBottom();
    }

    /** Told while a paragraph's text is being fetched (a part downloads first) and once it is there. */
    public interface EdgeListener {
        void onLoadPrevious();

        void onLoadNext();
    }

    /** Kept as the tag of a paragraph row: the paragraph it shows. */
    public static class ViewHolder {
        private ParagraphItem paragraphItem;
        private final SelectionHighlighter selectionHighlighter = new SelectionHighlighter();

        public ParagraphItem getParagraphItem() {
            return paragraphItem;
        }

        public SelectionHighlighter getSelectionHighlighter() {
            return selectionHighlighter;
        }
    }

    /** Marks the selected range of a paragraph row's text. */
    public static class SelectionHighlighter {
        /**
         * Starts true; while false, update leaves the text view's selection as it is.
         */
        private boolean visible = true;

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void update(SelectableTextView view, int start, int end) {
            if (visible) {
                view.setSelectionRange(start, end);
            }
        }
    }

    private final LayoutInflater inflater;
    private final ReaderPreferences readerSettings;
    private final CommentManager commentManager;
    private final Story story;
    /**
     * Kept as given and read directly by getCount and getItem, so a change to the list shows only
     * after notifyDataSetChanged.
     */
    private final List<ReaderListItem> items;
    private ReaderCallback readerCallback;
    private EdgeListener edgeListener;
    private ActionListener actionListener;

    public ScrollingAdapter(Activity activity, ReaderPreferences readerSettings, CommentManager commentManager, Story story, List<ReaderListItem> items) {
        this.inflater = activity.getLayoutInflater();
        this.readerSettings = readerSettings;
        this.commentManager = commentManager;
        this.story = story;
        this.items = items;
    }

    public void setReaderCallback(ReaderCallback readerCallback) {
        this.readerCallback = readerCallback;
    }

    public void setEdgeListener(EdgeListener edgeListener) {
        this.edgeListener = edgeListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ReaderListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so an id names a different row once items shift.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per ViewType constant, and getItemViewType returns the ordinal, so the
        // values always lie in the range ListView requires.
        return ReaderListItem.ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Because types differ by kind, ListView only hands back a convertView of the same kind,
        // which the casts in getView rely on.
        return getItem(position).getType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReaderListItem item = getItem(position);
        // Looked up for every row, even rows that never use it, so each item's part index must lie
        // within the story's parts or get throws.
        Part part = story.getParts().get(item.getPartIndex());
        switch (item.getType()) {
            case HEADER:
                // A recycled header is bound again each time, so it always reflects the current
                // part and callback.
                ReaderHeaderView header = convertView != null ? (ReaderHeaderView) convertView : new ReaderHeaderView(parent.getContext());
                header.bind(story, item.getPartIndex(), readerCallback);
                return header;
            case SOCIAL_PROOF:
                PartSocialProofView socialProof = convertView != null ? (PartSocialProofView) convertView : new PartSocialProofView(parent.getContext());
                socialProof.setCounts(part.getStats().getReads(), part.getStats().getVotes(), part.getStats().getComments());
                return socialProof;
            case PART_END_FOOTER:
                ReaderPartEndFooter footer = convertView != null ? (ReaderPartEndFooter) convertView : new ReaderPartEndFooter(parent.getContext());
                footer.update(part.isVoted(), part.getStats().getVotes(), part.getStats().getComments());
                return footer;
            case PARAGRAPH:
                return getParagraphView((ParagraphItem) item, convertView, parent);
            default:
                // Covers INTERSTITIAL: a transparent row inflated once and reused as is, with
                // nothing from the interstitial bound here.
                return convertView != null ? convertView : inflater.inflate(R.layout.transparent_interstitials_view, parent, false);
        }
    }

    private View getParagraphView(ParagraphItem paragraph, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.reader_scroll_paragraph, parent, false);
        // A recycled row keeps its ViewHolder as its tag; a new row gets a fresh one.
        ViewHolder holder = row.getTag() != null ? (ViewHolder) row.getTag() : new ViewHolder();
        // Set before the fetch starts, so a late answer for the row's former paragraph fails the
        // identity check in ParagraphTextListener.
        holder.paragraphItem = paragraph;
        row.setTag(holder);
        SelectableTextView text = row.findViewById(R.id.content);
        text.setTextColor(readerSettings.getReaderTheme().getTextColor());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, readerSettings.getTextSize());
        text.setTypeface(readerSettings.getTypeface());
        // Clears any text from the row's previous paragraph while the new text is fetched.
        text.setText("");
        // A fresh listener on each bind; only reaching the top or bottom edge is passed on, and
        // drags beyond the view are ignored.
        text.setReachEdgeListener(new ReachEdgeListener() {
            @Override
            public void onReachTopEdge(TextView view) {
                if (actionListener != null) {
                    actionListener.onReachTop();
                }
            }

            @Override
            public void onReachBottomEdge(TextView view) {
                if (actionListener != null) {
                    actionListener.onReachBottom();
                }
            }

            @Override
            public void onDragAboveView(TextView view) {
            }

            @Override
            public void onDragBelowView(TextView view) {
            }
        });
        // Long-pressing selects the whole paragraph: for 120 characters of text the item gets
        // range 0 to 120 with both handles, and the action listener is told. With no action
        // listener or empty text nothing is selected, yet the press is still consumed.
        text.setOnLongClickListener(v -> {
            if (actionListener != null && text.length() > 0) {
                paragraph.setSelectionState(ParagraphItem.SelectionState.BOTH_CURSORS);
                paragraph.setSelectionRange(0, text.length());
                paragraph.setSelectedText(text.getText().toString());
                text.setSelectionRange(0, text.length());
                actionListener.onParagraphSelected(paragraph, text);
            }
            return true;
        });
        // Without a reader callback or buffer no fetch is made and the row stays blank.
        ReaderParagraphBuffer buffer = readerCallback != null ? readerCallback.getBuffer() : null;
        if (buffer != null) {
            buffer.fetchParagraph(new ParagraphTextListener(holder, paragraph, text), paragraph.getPartIndex(), paragraph.getParagraphIndex(), true);
        }
        return row;
    }

    /** Puts a fetched paragraph's text in its row, when the row still shows that paragraph. */
    private class ParagraphTextListener implements ReaderParagraphBuffer.ParagraphListener {
        private final ViewHolder holder;
        private final ParagraphItem paragraph;
        private final SelectableTextView view;

        ParagraphTextListener(ViewHolder holder, ParagraphItem paragraph, SelectableTextView view) {
            this.holder = holder;
            this.paragraph = paragraph;
            this.view = view;
        }

        @Override
        public void onParagraphLoaded(boolean ignored, int partNumber, int paragraphNumber, SpannableStringBuilder text) {
            // Posted to the main thread before touching views, since the callback may come from
            // another thread.
            MainThread.post(() -> {
                // The identity check means text reaches only a row that still shows this
                // paragraph; a recycled row is left alone.
                if (holder.paragraphItem == paragraph) {
                    view.setText(text, TextView.BufferType.SPANNABLE);
                    // Restores a selection stored in the item, for example one made before the row
                    // scrolled away and was reused.
                    if (paragraph.isSelected()) {
                        view.setSelectionRange(paragraph.getSelectionStart(), paragraph.getSelectionEnd());
                    }
                }
                // Called whether or not the row still matched, so the listener hears of every
                // finished fetch.
                if (edgeListener != null) {
                    edgeListener.onLoadNext();
                }
            });
        }

        @Override
        public void onError(Part part, int paragraphIndex, ReaderParagraphBuffer.ErrorType errorType, String errorString) {
            // On an error no text is set and the row stays blank; the edge listener hears the same
            // call as for a load.
            MainThread.post(() -> {
                if (edgeListener != null) {
                    edgeListener.onLoadNext();
                }
            });
        }

        @Override
        public void onDownloading() {
            // Reports that the part must be downloaded before its text can arrive.
            MainThread.post(() -> {
                if (edgeListener != null) {
                    edgeListener.onLoadPrevious();
                }
            });
        }

        @Override
        public void onPartRequested(Part part) {
        }
    }
}
