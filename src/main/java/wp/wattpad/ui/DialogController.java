package wp.wattpad.ui;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A progress dialog with a message, hosted by a retained util.ProgressDialogFragment: the
 * fragment attaches it to its activity, creates it, and detaches it when the activity goes.
 */
public class DialogController {
    private final String message;
    private Activity activity;
    private ProgressDialog dialog;

    public DialogController(String message) {
        this.message = message;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void create() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void detach() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        activity = null;
    }
}
