/*
 * Reserves marginBottom below every row of the RecyclerView. onDraw then draws a line with the
 * given paint across each attached child's width, at the middle of that margin.
 */
package wp.wattpad.profile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a margin below each row of the about feed and draws a divider line in it.
 */
class AboutFeedItemDecoration extends RecyclerView.ItemDecoration {
    final AboutFragment fragment;
    final Paint paint;
    final int marginBottom;

    AboutFeedItemDecoration(AboutFragment fragment, Paint paint, int marginBottom) {
        this.fragment = fragment;
        this.paint = paint;
        this.marginBottom = marginBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = marginBottom;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A child whose bottom is 200 with a margin of 16 gets its line at y = 208, halfway
            // into the gap.
            float y = child.getBottom() + marginBottom / 2f;
            canvas.drawLine(child.getLeft(), y, child.getRight(), y, paint);
        }
    }
}
