package wp.wattpad.create.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A tap on the "new revision" popup closes it and hands the tap on.
 */
class NewRevisionPopupClickListener implements View.OnClickListener {
    final CreateMessageHelper helper;
    final PopupWindow popup;
    final View.OnClickListener listener;

    NewRevisionPopupClickListener(CreateMessageHelper helper, PopupWindow popup, View.OnClickListener listener) {
        this.helper = helper;
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
