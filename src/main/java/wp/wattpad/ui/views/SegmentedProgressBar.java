package wp.wattpad.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A thin bar showing how far a story has been read, with the stretches of the story that are kept
 * on the device drawn beneath it as segments (fractions of the story from 0 to 1).
 */
public class SegmentedProgressBar extends View {
    private final Paint progressPaint = new Paint();
    private final Paint segmentPaint = new Paint();
    private final List<double[]> segments = new ArrayList<>();
    private double progress;

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(Color.rgb(255, 102, 0));
        segmentPaint.setColor(Color.LTGRAY);
    }

    /**
     * Clears the progress and the segments.
     */
    public void reset() {
        progress = 0;
        segments.clear();
        invalidate();
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    public void addSegment(double start, double end) {
        segments.add(new double[] {start, end});
    }

    public List<double[]> getSegments() {
        return segments;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        for (double[] segment : segments) {
            canvas.drawRect((float) (segment[0] * width), 0, (float) (segment[1] * width), getHeight(), segmentPaint);
        }
        canvas.drawRect(0, 0, (float) (progress * width), getHeight(), progressPaint);
    }
}
