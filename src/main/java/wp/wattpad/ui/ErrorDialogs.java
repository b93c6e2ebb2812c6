package wp.wattpad.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import wp.wpbeta.R;

/**
 * Error dialogs shown when an action fails for a reason the user cannot fix by retrying.
 */
public final class ErrorDialogs {

    public enum ErrorType {
        /** The server refused the action without saying why. */
        ACTION_NOT_SPECIFIED
    }

    private ErrorDialogs() {
    }

    /**
     * ACTION_NOT_SPECIFIED is the only type so far; its dialog says the action was not permitted.
     */
    public static ErrorDialog create(ErrorType type) {
        return new ErrorDialog();
    }

    /**
     * An OK dialog with the error's message.
     */
    public static class ErrorDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.error_action_not_permitted)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        public void show(FragmentManager manager) {
            show(manager, "ErrorDialog");
        }
    }
}
