/*
 * Shows a part's read, vote and comment counts as one centred line of text in the reader theme's
 * secondary text colour, filling the row's width.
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
 * The row under a part's title with how often the part was read, voted for and commented on.
 */
public class PartSocialProofView extends LinearLayout {

    private final TextView counts;

    public PartSocialProofView(Context context) {
        this(context, null);
    }

    public PartSocialProofView(Context context, AttributeSet attrs) {
        super(context, attrs);
        counts = new TextView(context);
        counts.setGravity(Gravity.CENTER);
        // The colour is read once from the reader preferences here, and no other shown method
        // recolours the text, so a later theme change leaves a built view as it was.
        counts.setTextColor(AppState.getAppComponent().readerPreferences().getReaderTheme().getSecondaryTextColor());
        addView(counts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCounts(int reads, int votes, int comments) {
        counts.setText(getContext().getString(R.string.reader_part_counts, reads, votes, comments));
    }
}
