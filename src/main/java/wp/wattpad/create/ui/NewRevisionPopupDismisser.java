package wp.wattpad.create.ui;

import android.widget.PopupWindow;

/**
 * Closes the "new revision" popup if it still shows and its screen is still there.
 */
class NewRevisionPopupDismisser implements Runnable {
    final CreateMessageHelper helper;
    final PopupWindow popup;

    NewRevisionPopupDismisser(CreateMessageHelper helper, PopupWindow popup) {
        this.helper = helper;
        this.popup = popup;
    }

    @Override
    public void run() {
        if (popup.isShowing() && !helper.activity.isFinishing()) {
            popup.dismiss();
        }
    }
}
