package wp.wattpad.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.AppState;
import wp.wattpad.util.LocaleManager;

/**
 * This {@link RecyclerView.ItemDecoration} is used to add a border to selected items
 * in a list. It only supports grid layouts.
 */
public abstract class SelectionBorderDecoration extends RecyclerView.ItemDecoration {

    private int lineWidth;

    private Paint paint;
    private RectF bounds;

    //The currently selected view
    private View selectedView;

    private LocaleManager settings;

    public SelectionBorderDecoration(int color) {
        // Offsets and border strips are one pixel thick.
        this.lineWidth = 1;

        paint = new Paint();
        paint.setColor(color);

        bounds = new RectF();
        settings = AppState.getAppComponent().localeManager();
    }

    /**
     * Sets the currently selected view. Set this to null to unselect the current selection.
     *
     * @param view        the view to set as selected
     */
    public void setSelectedView(View view) {
        // Compared by reference with each child when drawing; null means no selection.
        selectedView = view;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount();
        int itemCount = parent.getAdapter().getItemCount();

        // Neighbours share one lineWidth gap, so one item's border and the next item's border land
        // on the same strip. With 3 columns and 9 items, positions 1, 2, 4, 5, 7 and 8 get a side
        // inset, and 6 to 8 a bottom inset.
        boolean drawRight = position % spanCount != 0;
        boolean drawBottom = position >= itemCount - spanCount;

        // In RTL the side inset moves to the right, mirroring the column order.
        if(settings.isRtl()) {
            outRect.set(0, lineWidth, drawRight ? lineWidth : 0, drawBottom ? lineWidth : 0);
        } else {
            outRect.set(drawRight ? lineWidth : 0, lineWidth, 0, drawBottom ? lineWidth : 0);
        }
    }

    /**
     * Draws every child's border except the selected view's, which onDrawOver() draws instead.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();

        //Draw the border around each view
        for(int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            //If it's the currently selected item, just skip it, as we draw that higher up
            if(child == selectedView) {
                continue;
            }

            drawBorder(c, child);
        }
    }

    /**
     * Draws only the selected view's border; nothing happens when there is no selection.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //If the selected view is null, stop here
        if(selectedView == null) {
            return;
        }

        drawBorder(c, selectedView);
    }

    /**
     * The border is drawn outside the view's measured bounds. getX and getY include translation.
     * With x=100, width 50 and lineWidth 1, the left strip spans 99 to 100 and the right strip 150
     * to 151.
     */
    private void drawBorder(Canvas canvas, View view) {
        bounds.left = view.getX();
        bounds.top = view.getY();
        bounds.right = bounds.left + view.getMeasuredWidth();
        bounds.bottom = bounds.top + view.getMeasuredHeight();

        //left
        canvas.drawRect(bounds.left - lineWidth, bounds.top, bounds.left, bounds.bottom, paint);
        //top
        canvas.drawRect(bounds.left, bounds.top - lineWidth, bounds.right, bounds.top, paint);
        //right
        canvas.drawRect(bounds.right, bounds.top, bounds.right + lineWidth, bounds.bottom, paint);
        //bottom
        canvas.drawRect(bounds.left, bounds.bottom, bounds.right, bounds.bottom + lineWidth, paint);
    }


    /**
     * Must be greater than 0, because it is used as a modulus in getItemOffsets.
     */
    public abstract int getSpanCount();
}
