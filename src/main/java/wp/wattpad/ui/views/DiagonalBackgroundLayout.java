package wp.wattpad.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * A layout whose background is split along its diagonal: the upper left half in one colour, the
 * lower right half in another.
 */
public class DiagonalBackgroundLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int topColor;
    private int bottomColor;

    public DiagonalBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Sets the two colours, as colour resources. */
    public void setColors(int topColorRes, int bottomColorRes) {
        topColor = ContextCompat.getColor(getContext(), topColorRes);
        bottomColor = ContextCompat.getColor(getContext(), bottomColorRes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(topColor);
        path.reset();
        path.moveTo(getWidth(), 0);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();
        paint.setColor(bottomColor);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
