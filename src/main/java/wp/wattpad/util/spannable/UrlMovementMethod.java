/*
 * Touch handling for a TextView that turns taps on clickable spans into clicks. Each touch point
 * is mapped to a character offset. If a ClickableSpan covers that offset, a down event selects the
 * span's text and an up event calls its onClick. Other events, and touches away from any span,
 * fall back to arrow-key movement handling.
 */
package wp.wattpad.util.spannable;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Url implementation of ArrowKeyMovementMethod
 */
public class UrlMovementMethod extends ArrowKeyMovementMethod {
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates: padding is removed and scroll is
            // added, so a touch on scrolled text still maps to the correct line.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // An empty range at the offset returns the spans covering it, and only the first one
            // is used when several overlap.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }

                // Returning true keeps the superclass from also handling this event.
                return true;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}
