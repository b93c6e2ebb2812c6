/*
 * One-shot layout listener for the date-of-birth reason popup. After the content's first layout,
 * it shows the content and moves the popup 38 dp in from the side, with its bottom at the anchor's
 * screen y.
 */
package wp.wattpad.authenticate.ui;

import android.view.View;
import android.widget.PopupWindow;

import wp.wattpad.util.UiHelper;

public final class ReasonPopupLayoutListener implements View.OnLayoutChangeListener {


    final View contentView;

    final PopupWindow popup;

    final int anchorY;

    public ReasonPopupLayoutListener(View contentView, PopupWindow popup, int anchorY) {
        this.contentView = contentView;
        this.popup = popup;
        this.anchorY = anchorY;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first, so the layout caused by update() below does not move the popup again.
        view.removeOnLayoutChangeListener((View.OnLayoutChangeListener) this);
        contentView.setVisibility(View.VISIBLE);
        int popupXOffset = (int) UiHelper.dpToPx(38.0f);
        // Example: with anchorY 800 and a content height of 200, the popup's y becomes 600; -1
        // keeps the current width and height.
        popup.update(popupXOffset, anchorY - contentView.getHeight(), -1, -1);

    }
}
