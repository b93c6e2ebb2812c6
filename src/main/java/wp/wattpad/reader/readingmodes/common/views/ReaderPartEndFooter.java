/*
 * Shows a part's vote and comment counts after its last paragraph as one centred line in the
 * reader theme's secondary text colour, filling the row.
 */
package wp.wattpad.reader.readingmodes.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import wp.wattpad.AppState;
import wp.wpbeta.R;

/**
 * The row after a part's last paragraph: the part's votes (and whether the reader's is among
 * them) and its comments.
 */
public class ReaderPartEndFooter extends LinearLayout {

    private final TextView stats;

    public ReaderPartEndFooter(Context context) {
        this(context, null);
    }

    public ReaderPartEndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        stats = new TextView(context);
        stats.setGravity(Gravity.CENTER);
        stats.setTextColor(AppState.getAppComponent().readerPreferences().getReaderTheme().getSecondaryTextColor());
        addView(stats, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void update(boolean voted, int votes, int comments) {
        // The voted flag only picks between two format strings; both get the same vote and comment
        // counts, so the wording alone marks the reader's own vote.
        stats.setText(getContext().getString(voted ? R.string.reader_part_end_voted : R.string.reader_part_end, votes, comments));
    }
}
