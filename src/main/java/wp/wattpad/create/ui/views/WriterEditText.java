package wp.wattpad.create.ui.views;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The part editor's text box; it tells where the cursor's line is, so the editor can keep it in view.
 */
public class WriterEditText extends AppCompatEditText {

    public WriterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The top of the cursor's line, in pixels from the top of this view; 0 before layout. */
    public int getSelectionY() {
        Layout layout = getLayout();
        if (layout == null) {
            return 0;
        }
        return getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(Math.max(getSelectionStart(), 0)));
    }
}
