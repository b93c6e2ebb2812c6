/*
 * A plain text view; setHeading passes the string straight to setText and adds nothing else.
 */
package wp.wattpad.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A section heading in a list.
 */
public class HeadingView extends AppCompatTextView {

    public HeadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeading(String heading) {
        setText(heading);
    }
}
