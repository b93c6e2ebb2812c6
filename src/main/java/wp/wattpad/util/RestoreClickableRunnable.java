package wp.wattpad.util;

import android.view.View;

/**
 * Makes a view clickable again; see {@link UiHelper#disableClickTemporarily(View)}.
 */
class RestoreClickableRunnable implements Runnable {
    private final View view;

    RestoreClickableRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setClickable(true);
    }
}
