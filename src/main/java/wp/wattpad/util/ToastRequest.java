/*
 * Holds a message and a toast duration; running it builds the toast through ToastUtils and shows
 * it.
 */
package wp.wattpad.util;

import android.widget.Toast;

/**
 * Shows one toast on the UI thread; see {@link ToastUtils}.
 */
class ToastRequest implements Runnable {
    private final CharSequence message;
    private final int duration;

    ToastRequest(CharSequence message, int duration, CharSequence errorReportTag) {
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast toast = ToastUtils.makeToast(message, duration);
        // No toast shows when makeToast gives null.
        if (toast != null) {
            toast.show();
        }
    }
}
