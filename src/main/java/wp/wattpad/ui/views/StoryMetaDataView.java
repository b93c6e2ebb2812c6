/*
 * The constructor adds one hidden text view per MetaDataType, in enum order, and setMetaData picks
 * a type's view by its ordinal, fills it and shows it. Once shown, a count stays visible and later
 * calls only change its text.
 */
package wp.wattpad.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;

import wp.wpbeta.R;

/**
 * A row of a story's counts (reads, votes, parts, comments); a count shows once it is set.
 */
public class StoryMetaDataView extends LinearLayout {

    public enum MetaDataType {
        READS(R.plurals.story_meta_data_reads),
        VOTES(R.plurals.story_meta_data_votes),
        PARTS(R.plurals.story_meta_data_parts),
        COMMENTS(R.plurals.story_meta_data_comments);

        final int pluralsRes;

        MetaDataType(int pluralsRes) {
            this.pluralsRes = pluralsRes;
        }
    }

    /**
     * One slot per enum constant, so each ordinal indexes its own view.
     */
    private final TextView[] counts = new TextView[MetaDataType.values().length];

    public StoryMetaDataView(Context context) {
        this(context, null);
    }

    public StoryMetaDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < counts.length; i++) {
            counts[i] = new TextView(context);
            // An 8 dp gap on the right, converted to pixels: for example, 16 px at density 2.
            counts[i].setPadding(0, 0, (int) (8 * getResources().getDisplayMetrics().density), 0);
            counts[i].setVisibility(View.GONE);
            addView(counts[i]);
        }
    }

    public void setMetaData(MetaDataType type, int count) {
        TextView view = counts[type.ordinal()];
        // count chooses the plural form, and the locale-formatted number fills it.
        view.setText(getResources().getQuantityString(type.pluralsRes, count, NumberFormat.getIntegerInstance().format(count)));
        view.setVisibility(View.VISIBLE);
    }
}
