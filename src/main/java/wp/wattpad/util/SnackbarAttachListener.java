package wp.wattpad.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Forgets the current snackbar once its view leaves the window, so the same message can be shown
 * again.
 */
class SnackbarAttachListener implements View.OnAttachStateChangeListener {
    private final View snackbarView;
    private final Snackbar snackbar;

    SnackbarAttachListener(View snackbarView, Snackbar snackbar) {
        this.snackbarView = snackbarView;
        this.snackbar = snackbar;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        snackbarView.removeOnAttachStateChangeListener(this);
        if (SnackbarUtils.current == snackbar) {
            SnackbarUtils.current = null;
        }
    }
}
