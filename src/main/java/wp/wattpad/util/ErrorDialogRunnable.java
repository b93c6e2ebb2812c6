/*
 * Shows a simple alert dialog with a title, a message, an optional icon and an OK button when run,
 * and logs any failure instead of throwing.
 */
package wp.wattpad.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import wp.wpbeta.R;

final class ErrorDialogRunnable implements Runnable {
    final Activity activity;
    final String title;
    final String message;
    final Drawable icon;
    final int iconResId;

    ErrorDialogRunnable(Activity activity, String title, String message, Drawable icon, int iconResId) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.icon = icon;
        this.iconResId = iconResId;
    }

    @Override
    public void run() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(this.title);
            builder.setMessage(this.message);
            // A supplied Drawable wins over the resource id. An id of 0 means no icon, so with
            // neither one given the dialog shows no icon.
            if (this.icon != null) {
                builder.setIcon(this.icon);
            } else if (this.iconResId != 0) {
                builder.setIcon(this.iconResId);
            }
            // A null listener leaves the OK button with its default behaviour of just dismissing
            // the dialog.
            builder.setPositiveButton(this.activity.getString(R.string.ok), null);
            builder.show();
        } catch (Exception exception) {
            // Any exception from building or showing the dialog is logged under EventTracker.TAG
            // with its stack trace and not rethrown.
            Log.e(EventTracker.TAG, Log.getStackTraceString(exception));
        }
    }
}
