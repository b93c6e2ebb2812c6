package wp.wattpad.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A row of choices of which one stays highlighted (checked); tells its listener which one the
 * user picked.
 */
public class HighlightGroup extends RadioGroup {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(HighlightGroup group, int checkedId);
    }

    public HighlightGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        setOnCheckedChangeListener(listener == null ? null : (group, checkedId) -> listener.onSelectionChanged(this, checkedId));
    }
}
