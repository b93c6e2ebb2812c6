package wp.wattpad.authenticate.ui;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import wp.wattpad.util.LocaleManager;
import wp.wpbeta.R;

public final class DateOfBirthReasonPopup {

    private final LocaleManager localeManager;


    private PopupWindow popup;

    public DateOfBirthReasonPopup(LocaleManager localeManager) {
        this.localeManager = localeManager;
    }


    public final void show(View anchor) {
        PopupWindow popup = this.popup;
        // Returns early while a popup is already showing, so repeated taps don't stack popups.
        if (popup != null && popup.isShowing()) {
            return;
        }

        View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_request_date_of_birth_reason, null, false);
        Resources resources = view.getContext().getResources();
        // Gives a fixed width and a height that fits the content.
        PopupWindow popupWindow = new PopupWindow(
                view,
                resources.getDimensionPixelSize(R.dimen.request_date_of_birth_reason_width),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor((v, event) -> {
            // Returning false lets the popup handle every other touch as usual.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                popupWindow.dismiss();
            }
            return false;
        });
        // The content stays hidden until its layout pass sets the final
        // position, so it never shows in the wrong place.
        view.setVisibility(View.INVISIBLE);
        // Uses START for RTL and END otherwise, combined with TOP.
        popupWindow.showAtLocation(anchor, (localeManager.isRtl() ? Gravity.START : Gravity.END) | Gravity.TOP, 0, 0);
        this.popup = popupWindow;

        int[] location = new int[]{0, 0};
        anchor.getLocationOnScreen(location);
        // This is the anchor's top edge in screen coordinates.
        int y = location[1];
        // Positions the popup above the anchor once its height is known.
        view.addOnLayoutChangeListener(new ReasonPopupLayoutListener(view, popupWindow, y));
        return;
    }

    public final void dismiss() {
        PopupWindow popupWindow = this.popup;
        // Does nothing if show was never called.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        return;
    }

}
