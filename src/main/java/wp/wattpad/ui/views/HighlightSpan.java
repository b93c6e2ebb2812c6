package wp.wattpad.ui.views;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Draws its text in the given colour, and in bold when asked.
 */
public class HighlightSpan extends CharacterStyle {
    private final int color;
    private final boolean bold;

    public HighlightSpan(int color, boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        paint.setFakeBoldText(bold);
    }
}
