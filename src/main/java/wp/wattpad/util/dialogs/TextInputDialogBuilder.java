/*
 * Collects dialog settings through chained setters, each returning the builder, and turns them
 * into an AlertDialog around a single EditText in build(). Validation lives in a click listener
 * attached once the dialog is shown, because only then does the positive button exist. The checks
 * run in the order empty, unchanged, taken, and the first that fails wins. The taken check reads
 * the reading lists from the app component at click time.
 */
package wp.wattpad.util.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import wp.wattpad.AppState;
import wp.wattpad.readinglist.ReadingList;

/**
 * Builds a dialog that asks for one line of text. The positive button hands the trimmed text to
 * the listener, unless it is empty or (for list names) taken and that is not allowed; then the
 * field shows the matching error and the dialog stays open.
 */
public class TextInputDialogBuilder {

    public interface Listener {
        void onTextEntered(String text);
    }

    private final Context context;
    private String title;
    private String message;
    private String hint;
    private String positiveButtonText;
    private Listener listener;
    /**
     * Zero means unset, and build() then keeps the EditText's default input type.
     */
    private int inputType;
    /**
     * With these defaults of true, empty text and taken names both reach the listener unless a
     * caller turns them off.
     */
    private boolean allowEmpty = true;
    private boolean allowDuplicates = true;
    private boolean cancelable = true;
    private boolean showKeyboard;
    /**
     * Errors are shown as given; a null error shows nothing on the field, yet the dialog still
     * stays open.
     */
    private String emptyInputError;
    private String duplicateNameError;
    private String initialText;
    private String sameNameError;

    public TextInputDialogBuilder(Context context) {
        this.context = context;
    }

    public TextInputDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public TextInputDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public TextInputDialogBuilder setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public TextInputDialogBuilder setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
        return this;
    }

    public TextInputDialogBuilder setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public TextInputDialogBuilder setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public TextInputDialogBuilder setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
        return this;
    }

    /**
     * With false, a name that one of the user's reading lists already has is refused.
     */
    public TextInputDialogBuilder setAllowDuplicates(boolean allowDuplicates) {
        this.allowDuplicates = allowDuplicates;
        return this;
    }

    public TextInputDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TextInputDialogBuilder setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
        return this;
    }

    public TextInputDialogBuilder setEmptyInputError(String emptyInputError) {
        this.emptyInputError = emptyInputError;
        return this;
    }

    public TextInputDialogBuilder setDuplicateNameError(String duplicateNameError) {
        this.duplicateNameError = duplicateNameError;
        return this;
    }

    public TextInputDialogBuilder setInitialText(String initialText) {
        this.initialText = initialText;
        return this;
    }

    /**
     * With an error set, the initial text entered unchanged is refused with it.
     */
    public TextInputDialogBuilder setSameNameError(String sameNameError) {
        this.sameNameError = sameNameError;
        return this;
    }

    public Dialog build() {
        final EditText input = new EditText(context);
        input.setId(android.R.id.edit);
        input.setHint(hint);
        // Null initial text leaves the field empty.
        input.setText(initialText);
        if (inputType != 0) {
            input.setInputType(inputType);
        }
        // The negative button keeps AlertDialog's default behaviour of dismissing on click.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(positiveButtonText, null)
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(cancelable)
                .create();
        // Replacing the shown button's click listener takes over AlertDialog's own handling, which
        // would dismiss on every click; now the dialog closes only when all checks pass.
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            // Trimmed before every check, so spaces-only input counts as empty, and " Name " is
            // compared as "Name".
            String text = input.getText().toString().trim();
            if (!allowEmpty && TextUtils.isEmpty(text)) {
                input.setError(emptyInputError);
            } else if (sameNameError != null && text.equals(initialText)) {
                input.setError(sameNameError);
            } else if (!allowDuplicates && isTaken(text)) {
                input.setError(duplicateNameError);
            } else {
                // Dismissed before the listener runs.
                dialog.dismiss();
                if (listener != null) {
                    listener.onTextEntered(text);
                }
            }
        }));
        // getWindow can be null, hence the guard; the soft input mode asks for the keyboard to be
        // shown with the dialog.
        if (showKeyboard && dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return dialog;
    }

    /**
     * Case-insensitive match against every list the manager returns; with no lists, or with list
     * names that are null, nothing is taken.
     */
    private static boolean isTaken(String name) {
        for (ReadingList list : AppState.getAppComponent().readingListManager().getReadingLists()) {
            if (name.equalsIgnoreCase(list.getName())) {
                return true;
            }
        }
        return false;
    }
}
