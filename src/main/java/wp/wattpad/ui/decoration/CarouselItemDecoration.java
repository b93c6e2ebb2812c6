/*
 * Reads the spacing and the layout direction once, at construction. For each item except the
 * adapter's last, it adds that spacing on the side facing the next item: right, or left in
 * right-to-left layouts.
 */
package wp.wattpad.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.AppState;
import wp.wpbeta.R;

/**
 * Spacing after every carousel item but the last, on the left for right-to-left layouts.
 */
public class CarouselItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final boolean rtl;

    public CarouselItemDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.carousel_item_spacing);
        // The direction is read only here, so a locale change later is not seen by this
        // decoration.
        rtl = AppState.getInstance().getLocaleManager().isRtl();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items, positions 0 to 3 get spacing and position 4 gets none.
        if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1) {
            if (rtl) {
                outRect.left = spacing;
            } else {
                outRect.right = spacing;
            }
        }
    }
}
