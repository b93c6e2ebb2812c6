/*
 * Draws a drawable divider after each visible child of a RecyclerView and reserves space for it.
 * getItemOffsets adds the divider's intrinsic height below each item in a vertical list, or its
 * intrinsic width to the right of each item in a horizontal one. onDraw paints the divider into
 * that gap, inset from the list's padding plus an optional extra padding on the cross axis.
 */
package wp.wattpad.create.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

/**
 * Draws a divider after each child of a RecyclerView: below it in a vertical list,
 * to its right in a horizontal one.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int orientation;
    /**
     * Extra inset in pixels, applied at both ends of each divider across the list; it is zero with
     * the three-argument constructor.
     */
    private final int padding;

    public ListDividerDecoration(Context context, int resId, int orientation) {
        this(context, resId, orientation, 0);
    }

    public ListDividerDecoration(Context context, int resId, int orientation, int padding) {
        //noinspection deprecation
        divider = context.getResources().getDrawable(resId);
        this.padding = padding;
        // Horizontal lists are allowed but logged as a warning; any other value fails in
        // setOrientation below.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            Logger.warn(ListDividerDecoration.class.getSimpleName(),
                          LogCategory.OTHER,
                          "Warning: Using HORIZONTAL_LIST in DividerItemDecoration may " +
                          "result unexpected design");
        }
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted; anything else throws before the
        // field is written, so the previous orientation stays.
        if (orientation != LinearLayoutManager.HORIZONTAL &&
            orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Example: a list 1080 px wide with 16 px side padding and padding 8 draws dividers
            // from x 24 to x 1056.
            int left = parent.getPaddingLeft() + padding;
            int right = parent.getWidth() - parent.getPaddingRight() - padding;
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();
                // Each divider starts under the child's bottom margin and is as tall as the
                // drawable's intrinsic height, filling the gap made by getItemOffsets.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else {
            int top = parent.getPaddingTop() + padding;
            int bottom = parent.getHeight() - parent.getPaddingBottom() - padding;
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();
                // The vertical case turned sideways: the divider sits past the right margin and is
                // as wide as the drawable's intrinsic width.
                int left = child.getRight() + params.rightMargin;
                int right = left + divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item gets the gap, the last one included, so a divider also shows after the
            // final row.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

}
