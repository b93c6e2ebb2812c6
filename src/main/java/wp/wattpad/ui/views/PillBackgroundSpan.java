package wp.wattpad.ui.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.style.ReplacementSpan;

/**
 * Gives a {@link CharSequence} a small pill-shaped background.
 */
public class PillBackgroundSpan extends ReplacementSpan {

    /**
     * The color that appears behind the text
     */
    private int color;

    /**
     * Selects which of the two background shapes is drawn.
     */
    private boolean pointsLeft;

    public PillBackgroundSpan(int color, boolean pointsLeft) {
        super();

        this.color = color;
        this.pointsLeft = pointsLeft;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt paintFontMetrics) {
        // Must equal the width used in draw. Text measuring 40.4 px plus 20 px padding gives 60.4,
        // which rounds to 60.
        return Math.round(measureTextWithPadding(paint, text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int baseline, int bottom,
                     Paint paint) {
        // The paint is shared with the surrounding text, so its colour is restored before the text
        // is drawn.
        int originalColor = paint.getColor();
        paint.setColor(color);

        final float width = measureTextWithPadding(paint, text, start, end);
        // A tenth of the line height, computed in integer arithmetic: a 25 px line gives 2, not
        // 2.5.
        final float halfHeight = (bottom - top) / 10;

        final Path path = new Path();

        //Create the pill-shaped background
        if (pointsLeft) {
            // The left edge slants from x+7.5 at the top to x+10 at the bottom. The right edge, 10
            // px in from the end, is inset by halfHeight at both ends.
            path.moveTo(x + 7.5F, top);
            path.lineTo(x + width - 10.0F, top + halfHeight);
            path.lineTo(x + width - 10.0F, bottom - halfHeight);
            path.lineTo(x + 10.0F, bottom);
            path.lineTo(x + 7.5F, top);
        } else {
            // The left edge sits at x+5 and starts halfHeight down. The right edge, 10 px in from
            // the end, spans the full height.
            path.moveTo(x + 5.0F, top + halfHeight);
            path.lineTo(x + width - 10.0F, top);
            path.lineTo(x + width - 10.0F, bottom);
            path.lineTo(x + 5.0F, bottom);
            path.lineTo(x + 5.0F, top + halfHeight);
        }

        canvas.drawPath(path, paint);
        
        paint.setColor(originalColor);
        // The 10 px offset matches the left padding from measureTextWithPadding.
        canvas.drawText(text, start, end, Math.round(x + 10.0F), baseline, paint);
    }

    /**
     * Determines the width of the span including the padding
     *
     * @param paint the paint used to measure the text
     * @param text  the text to be measured
     * @param start the starting index of the CharSequence to be measured
     * @param end   the ending index of the CharSequence to be measured
     * @return the measured width including the padding
     */
    private float measureTextWithPadding(Paint paint, CharSequence text, int start, int end) {

        //width including padding
        return paint.measureText(text, start, end) + 10.0F * 2;
    }
}
