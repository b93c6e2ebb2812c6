package wp.wattpad.social.ui;

import android.view.View;

/** The retry button of the offline state loads the list again. */
class RetryClickListener implements View.OnClickListener {
    final NotificationsFragment fragment;

    RetryClickListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.refreshTopOfList();
    }
}
