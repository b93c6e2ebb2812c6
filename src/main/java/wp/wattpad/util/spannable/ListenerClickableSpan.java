/*
 * Clickable span that hands a stored data object to a ResultListener when tapped. It draws its
 * text in a color resource while active and in black otherwise, never underlined. The listener and
 * data can be replaced after construction, and activate or deactivate only changes the color used
 * on the next redraw.
 */
package wp.wattpad.util.spannable;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import wp.wattpad.AppState;

/**
 * Allows for callbacks when a URLSpan is clicked.
 */
public class ListenerClickableSpan extends ClickableSpan {
    protected SpannableUtils.ResultListener listener;
    protected Object data;
    private int colorRes;
    /**
     * Defaults to false, so a new span draws black until activate is called.
     */
    private boolean active;

    public ListenerClickableSpan(SpannableUtils.ResultListener listener, Object data, int colorRes) {
        this.listener = listener;
        this.data = data;
        this.colorRes = colorRes;
    }

    @Override
    public void onClick(View widget) {
        // With no listener a tap does nothing.
        if (listener != null) {
            listener.onResult(data);
        }
    }

    public void setListener(SpannableUtils.ResultListener listener) {
        this.listener = listener;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (active) {
            // The resource id is resolved through the application context on every redraw, so
            // colorRes must name a color resource.
            ds.setColor(ContextCompat.getColor(AppState.getContext(), colorRes));
            ds.setUnderlineText(false);
        } else {
            ds.setColor(Color.BLACK);
            ds.setUnderlineText(false);
        }
    }
}
