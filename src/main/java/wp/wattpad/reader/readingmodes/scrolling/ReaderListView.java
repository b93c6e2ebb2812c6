package wp.wattpad.reader.readingmodes.scrolling;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import wp.wattpad.reader.readingmodes.common.ReaderFragment;
import wp.wattpad.reader.readingmodes.scrolling.items.ArticleInterstitial;

/**
 * One list of the scrolling reader: the rows of a part, or an interstitial shown between parts.
 */
public class ReaderListView extends ListView {

    public ReaderListView(Context context) {
        super(context);
        setDivider(null);
        setSelector(android.R.color.transparent);
    }

    @Override
    public ScrollingAdapter getAdapter() {
        return (ScrollingAdapter) super.getAdapter();
    }

    /** What the list shows: a part's text, an interstitial, or nothing yet. */
    public ReaderFragment.ContentType getType() {
        ScrollingAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return ReaderFragment.ContentType.UNKNOWN;
        }
        return adapter.getItem(0) instanceof ArticleInterstitial ? ReaderFragment.ContentType.INTERSTITIAL : ReaderFragment.ContentType.TEXT;
    }

    public boolean isAtTop() {
        View first = getChildAt(0);
        return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= getPaddingTop());
    }

    public boolean isAtBottom() {
        View last = getChildAt(getChildCount() - 1);
        return getLastVisiblePosition() >= getCount() - 1 && (last == null || last.getBottom() <= getHeight() - getPaddingBottom());
    }

    /** Binds the rows on screen again. */
    public void refreshVisibleItems() {
        invalidateViews();
    }
}
