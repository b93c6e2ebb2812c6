/*
 * Adds a fixed gap after each RecyclerView item except the last. The gap goes on the right in
 * left-to-right layouts and on the left in right-to-left ones. Its size comes from a dimension
 * resource or from a pixel count passed in.
 */
package wp.wattpad.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.AppState;
import wp.wpbeta.R;

/**
 * {@link RecyclerView.ItemDecoration} to apply a specified spacing between items.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    /**
     * Read once at construction, so this instance does not see a later change of layout direction.
     */
    private boolean isRtl;

    public SpacingItemDecoration(Context context) {
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.discover_module_carousel_padding_between_items);
        this.isRtl = AppState.getAppComponent().localeManager().isRtl();
    }

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
        this.isRtl = AppState.getAppComponent().localeManager().isRtl();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: with 5 items, positions 0 to 3 get the gap and position 4 gets none, so there
        // is no trailing space after the final item.
        if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1) { //don't add spacing to last item
            if(isRtl) {
                outRect.left = spacing;
            } else {
                outRect.right = spacing;
            }
        }
    }
}
