/*
 * Turns the keyboard's done key in the website dialog into a press of the dialog's positive
 * button, so saving has a single path.
 */
package wp.wattpad.create.ui.dialogs;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/** The keyboard's "done" action saves the website as the positive button does. */
class WebsiteEditorActionListener implements TextView.OnEditorActionListener {
    final WebsiteDialog owner;
    final MaterialDialog dialog;

    WebsiteEditorActionListener(WebsiteDialog owner, MaterialDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any other action returns false, which leaves it to the text view's default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        // Returning true after the click consumes the action.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return true;
    }
}
