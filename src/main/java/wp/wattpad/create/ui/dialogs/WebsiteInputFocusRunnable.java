/*
 * Puts focus and the cursor in the website field, then asks the input method to show its keyboard.
 */
package wp.wattpad.create.ui.dialogs;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Focuses the website field with the cursor after the current address and shows the keyboard. */
class WebsiteInputFocusRunnable implements Runnable {
    final WebsiteDialog dialog;
    final EditText input;

    WebsiteInputFocusRunnable(WebsiteDialog dialog, EditText input) {
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void run() {
        // Focus comes first, because the keyboard is shown for the focused view.
        input.requestFocus();
        input.setSelection(input.length());
        InputMethodManager keyboard = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; in that case the field is focused but no keyboard is
        // shown.
        if (keyboard != null) {
            keyboard.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
