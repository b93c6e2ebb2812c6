package wp.wattpad.ui.decorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a one-pixel line of the given color under each row that has a divider; a highlighted
 * item (such as a row being dragged) may be left without one by subclasses.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private Object highlightedItem;

    public DividerDecoration(int color) {
        paint.setColor(color);
    }

    public void setHighlightedItem(Object item) {
        highlightedItem = item;
    }

    protected Object getHighlightedItem() {
        return highlightedItem;
    }

    protected boolean hasDivider(RecyclerView parent, int position) {
        return true;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && hasDivider(parent, position)) {
                float bottom = child.getBottom() + child.getTranslationY();
                canvas.drawRect(child.getLeft(), bottom - 1, child.getRight(), bottom, paint);
            }
        }
    }
}
