package wp.wattpad.reader.readingmodes.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.callbacks.ReaderCallback;
import wp.wattpad.reader.utils.ReaderPreferences;
import wp.wpbeta.R;

/**
 * The title row at the top of a part in the reader, drawn in the reader's colours and typeface.
 */
public class ReaderHeaderView extends LinearLayout {

    private final TextView title;
    /** The part's dedication, shown under the title when it has one; a tap opens the dedicated. */
    private final TextView dedication;

    public ReaderHeaderView(Context context) {
        this(context, null);
    }

    public ReaderHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size) / 2;
        title.setPadding(padding, padding, padding, padding);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        dedication = new TextView(context);
        dedication.setGravity(Gravity.CENTER);
        addView(dedication, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateTextColour();
        updateTextSize();
        updateTypeface();
    }

    /** Shows the title and the dedication of the story's part at the index. */
    public void bind(Story story, int partIndex, ReaderCallback readerCallback) {
        Part part = story.getParts().get(partIndex);
        title.setText(part.getTitle());
        String name = part.getDedicationName();
        dedication.setVisibility(name == null || name.isEmpty() ? GONE : VISIBLE);
        dedication.setText(getResources().getString(R.string.reader_dedicated_to, name));
        dedication.setOnClickListener(new DedicationClickListener(this, part, readerCallback));
    }

    public void updateTextColour() {
        title.setTextColor(settings().getReaderTheme().getTextColor());
        dedication.setTextColor(settings().getReaderTheme().getTextColor());
    }

    public void updateTextSize() {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings().getTextSize() * 1.5f);
    }

    public void updateTypeface() {
        title.setTypeface(settings().getTypeface());
        dedication.setTypeface(settings().getTypeface());
    }

    private static ReaderPreferences settings() {
        return AppState.getAppComponent().readerPreferences();
    }
}
